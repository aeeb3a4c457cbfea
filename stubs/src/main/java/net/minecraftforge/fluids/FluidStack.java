// Stand-in for Forge's net.minecraftforge.fluids.FluidStack: named only as the type of Refined Storage's fluid storage cache.
package net.minecraftforge.fluids;

public class FluidStack {
}
