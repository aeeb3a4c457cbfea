// Stand-in for Mekanism's mekanism.api.security.SecurityMode: who may use a secured object.
package mekanism.api.security;

public enum SecurityMode {
    PUBLIC,
    PRIVATE
}
