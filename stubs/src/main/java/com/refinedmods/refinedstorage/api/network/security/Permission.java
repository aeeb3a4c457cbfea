// Stand-in for Refined Storage's com.refinedmods.refinedstorage.api.network.security.Permission: what a player may do in a network.
package com.refinedmods.refinedstorage.api.network.security;

public enum Permission {
    INSERT,
    EXTRACT,
    AUTOCRAFTING,
    MODIFY,
    SECURITY
}
