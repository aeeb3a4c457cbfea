// Stand-in for AE2's appeng.api.config.SortOrder: what a terminal sorts its entries by.
package appeng.api.config;

public enum SortOrder {
    NAME,
    AMOUNT
}
