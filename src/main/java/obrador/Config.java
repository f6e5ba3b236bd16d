/*
 * Builds a client configuration spec holding one boolean, showAllCertChain, defaulting to false.
 * The static block creates the single Config instance and its spec from one builder call, so both
 * always describe the same option.
 */
package obrador;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class Config {
    public static final Config CONFIG;
    public static final ModConfigSpec CONFIG_SPEC;

    static {
        final Pair<Config, ModConfigSpec> pair = new ModConfigSpec.Builder().configure(Config::new);

        CONFIG = pair.getLeft();
        CONFIG_SPEC = pair.getRight();
    }

    public final ModConfigSpec.BooleanValue showAllCertChain;

    private Config(ModConfigSpec.Builder builder) {
        showAllCertChain = builder
                .comment("When enabled, show all certificate chain instead of showing only leaf certificate")
                .define("showAllCertChain", false);
    }
}
