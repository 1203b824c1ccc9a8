/*
 * Lists the color group names as lowercase constants.
 */
package pl.mibedex.colormixer.commons.model;

public enum ColorGroups {
	red, pink, blue, white, grey, black, green, yellow, unknow, violet, purple, brown, orange, cyan, magenta
};
