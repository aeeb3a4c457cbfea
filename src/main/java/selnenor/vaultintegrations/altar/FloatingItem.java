/*
 * Represents an amount of one item moving through the world, with its registry id, its count, and
 * its current and previous positions, and saves these to and loads them from NBT. In the conduit
 * node, one is made for each successful extraction, placed at the controller's block centre plus a
 * small random offset and holding the extracted count. It is then handed to the conduit to insert
 * directly or to float.
 */
package selnenor.vaultintegrations.altar;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.INBTSerializable;

public class FloatingItem implements INBTSerializable<CompoundTag> {
    private ResourceLocation itemId;
    private int amount;

    private Vec3 itemPos;
    private Vec3 prevPos;

    /**
     * Restores every field from a tag written by serializeNBT; a tag missing a coordinate or the
     * "amount" key gives 0 for that value.
     */
    public FloatingItem(CompoundTag tag) {
        this.deserializeNBT(tag);
    }

    /**
     * Both positions start at the same point, so there is no earlier position yet; the count
     * defaults to 1.
     */
    public FloatingItem(ResourceLocation itemId, Vec3 itemPos) {
        this.itemId = itemId;
        this.prevPos = itemPos;
        this.itemPos = itemPos;
        this.amount = 1;
    }

    public FloatingItem(ResourceLocation itemId, Vec3 itemPos, int amount) {
        this.itemId = itemId;
        this.prevPos = itemPos;
        this.itemPos = itemPos;
        this.amount = amount;
    }

    public ResourceLocation getItemId() {
        return this.itemId;
    }

    /**
     * Only the current position changes here; callers keep prevPos in step through setPrevPos.
     */
    public void setItemPos(Vec3 itemPos) {
        this.itemPos = itemPos;
    }

    public Vec3 getItemPos() {
        return this.itemPos;
    }

    public Vec3 getPrevPos() {
        return this.prevPos;
    }

    public void setPrevPos(Vec3 prevPos) {
        this.prevPos = prevPos;
    }

    public int getAmount() {
        return this.amount;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();

        tag.m_128359_("itemId", this.itemId.toString());

        tag.m_128347_("itemPosX", this.itemPos.f_82479_);
        tag.m_128347_("itemPosY", this.itemPos.f_82480_);
        tag.m_128347_("itemPosZ", this.itemPos.f_82481_);

        tag.m_128347_("prevPosX", this.prevPos.f_82479_);
        tag.m_128347_("prevPosY", this.prevPos.f_82480_);
        tag.m_128347_("prevPosZ", this.prevPos.f_82481_);

        // The count is stored as an int, so amounts above a single stack survive a save; the node
        // can pass up to 128 from getQuantity.
        tag.m_128405_("amount", this.amount);

        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        // The id is stored in its string form and parsed back into a ResourceLocation here.
        this.itemId = ResourceLocation.m_135820_(tag.m_128461_("itemId"));

        double x = tag.m_128459_("itemPosX");
        double y = tag.m_128459_("itemPosY");
        double z = tag.m_128459_("itemPosZ");

        this.itemPos = new Vec3(x, y, z);

        double preX = tag.m_128459_("prevPosX");
        double preY = tag.m_128459_("prevPosY");
        double preZ = tag.m_128459_("prevPosZ");

        this.prevPos = new Vec3(preX, preY, preZ);

        this.amount = tag.m_128451_("amount");
    }
}
