// Stand-in for the game's ChatFormatting: the codes that the mod uses.
package net.minecraft;

public enum ChatFormatting {
    GOLD, YELLOW, AQUA, RESET;

    @Override
    public String toString() {
        return "\u00a7" + "6ebr".charAt(ordinal());
    }
}
