// Stand-in for AE2's appeng.api.config.SortDir: terminal sort direction.
package appeng.api.config;

public enum SortDir {
    ASCENDING,
    DESCENDING
}
