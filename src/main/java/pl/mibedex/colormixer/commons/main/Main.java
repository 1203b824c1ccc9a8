package pl.mibedex.colormixer.commons.main;

import pl.mibedex.colormixer.commons.model.Color;
import pl.mibedex.colormixer.commons.rc.ReflectanceCurveILLSS;

public class Main {

    private MainOptions options;

    public Main(MainOptions options) {
        this.options = options;
    }

    /**
     * Returns the reflectance values ReflectanceCurveILLSS gives for the RGB colour taken from the
     * options.
     */
    private double[] generateRC() {
        ReflectanceCurveILLSS rc = new ReflectanceCurveILLSS();
        double[] reflectances = rc.get(Color.rgb(options.getRed(), options.getGreen(), options.getBlue()));


        return reflectances;
    }

    public static void main(String[] args) {
    }
}
