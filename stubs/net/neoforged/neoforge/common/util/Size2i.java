// Stand-in for the loader's Size2i.
package net.neoforged.neoforge.common.util;

public class Size2i {
}
