// Stand-in for Refined Storage's com.refinedmods.refinedstorage.config.ServerConfig: the autocrafting settings with their defaults.
package com.refinedmods.refinedstorage.config;

public class ServerConfig {
    private final Autocrafting autocrafting = new Autocrafting();

    public Autocrafting getAutocrafting() {
        return autocrafting;
    }

    public class Autocrafting {
        private int calculationTimeoutMs = 5000;

        public int getCalculationTimeoutMs() {
            return calculationTimeoutMs;
        }

    }
}
