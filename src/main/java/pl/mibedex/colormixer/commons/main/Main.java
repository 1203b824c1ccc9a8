/*
 * Reads a colour from the command-line arguments, turns it into a reflectance curve and prints
 * both as one JSON object through MainResult. If parsing throws IllegalArgumentException, an error
 * result is printed instead and no curve is built.
 */
package pl.mibedex.colormixer.commons.main;

import pl.mibedex.colormixer.commons.model.Color;
import pl.mibedex.colormixer.commons.rc.ReflectanceCurveILLSS;

public class Main {

    private MainOptions options;

    public Main(MainOptions options) {
        this.options = options;
    }

    private double[] generateRC() {
        ReflectanceCurveILLSS rc = new ReflectanceCurveILLSS();
        // The curve is computed from the colour built from the three parsed channel values.
        double[] reflectances = rc.get(Color.rgb(options.getRed(), options.getGreen(), options.getBlue()));


        return reflectances;
    }

    /**
     * Prints the reflectance curve of the colour given as "red green blue", or the error.
     */
    public static void main(String[] args) {
        MainOptions options;
        try {
            options = MainOptions.parse(args);
        } catch (IllegalArgumentException e) {
            MainResult.printError(e.getMessage());
            return;
        }
        Main main = new Main(options);
        // The state entry is already in the params; the colour's hex and the curve are added after
        // it, then printed together.
        new MainResult(MainResult.STATE_SUCCESS)
                .addParam("color", Color.rgb(options.getRed(), options.getGreen(), options.getBlue()).getHex())
                .addParam("reflectanceCurve", main.generateRC())
                .print();
    }
}
