// Stand-in for the loader's FMLEnvironment: a player's game is production.
package net.neoforged.fml.loading;

public class FMLEnvironment {
    public static boolean production = true;
}
