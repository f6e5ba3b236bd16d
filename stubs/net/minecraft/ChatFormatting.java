// Stand-in for the game's ChatFormatting: the codes the mod uses, printed after the section sign.
package net.minecraft;

public enum ChatFormatting {
    GOLD, YELLOW, AQUA, RESET;

    @Override
    public String toString() {
        return "\u00a7" + "6ebr".charAt(ordinal());
    }
}
