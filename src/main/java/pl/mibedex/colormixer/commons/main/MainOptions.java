package pl.mibedex.colormixer.commons.main;

/**
 * The RGB colour given on the command line as three whole numbers from 0 to 255.
 */
public class MainOptions {

    private final int red;
    private final int green;
    private final int blue;

    public MainOptions(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /**
     * Reads "red green blue" from the arguments.
     *
     * @throws IllegalArgumentException with the reason when a number is missing, not a whole
     *                                  number or out of 0..255
     */
    public static MainOptions parse(String[] args) {
        if (args == null || args.length != 3) {
            throw new IllegalArgumentException("expected three numbers: red green blue (0-255)");
        }
        return new MainOptions(component("red", args[0]), component("green", args[1]), component("blue", args[2]));
    }

    private static int component(String name, String value) {
        int number;
        try {
            number = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(name + " is not a whole number: " + value);
        }
        if (number < 0 || number > 255) {
            throw new IllegalArgumentException(name + " is out of 0-255: " + value);
        }
        return number;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }
}
