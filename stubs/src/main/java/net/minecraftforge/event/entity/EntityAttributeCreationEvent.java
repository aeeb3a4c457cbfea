// Stand-in for Forge's net.minecraftforge.event.entity.EntityAttributeCreationEvent: the mod-bus event for entity attributes (the mod adds none).
package net.minecraftforge.event.entity;

import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeCreationEvent extends Event {
}
