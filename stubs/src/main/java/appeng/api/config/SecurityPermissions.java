// Stand-in for AE2's appeng.api.config.SecurityPermissions: the grid permissions a player may hold.
package appeng.api.config;

public enum SecurityPermissions {
    INJECT,
    EXTRACT
}
