/*
 * Holds one player's trait state: active trait ids, named profiles, the confirmed flag, a
 * pending-respec flag, a free-respec counter and a bonus added to the 10-point budget.
 * resetForRespec, forceRebuild and beginRespecSession clear the confirmed flag. confirmSelection
 * and keepTraitsAfterDeath can set it, and confirmSelection does so only when TraitRegistry
 * accepts the selection within getPointBudget. saveCapabilityState writes traits and flags,
 * exportProfilesTag writes profiles, and save/load combine both. Importing merges into existing
 * profiles rather than replacing them.
 */
package com.pelleno.data;

import com.pelleno.trait.TraitRegistry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public class PlayerTraitData {
    public static final String NBT_TRAITS = "ActiveTraits";
    public static final String NBT_PROFILES = "NamedProfiles";
    public static final String NBT_CONFIGURED = "Configured";
    public static final String NBT_PENDING = "PendingRespec";
    public static final String NBT_LAST_PROFILE = "LastProfile";
    public static final String NBT_FREE_RESPECS = "FreeRespecs";
    public static final String NBT_RESPEC_BONUS = "RespecBonus";

    private final Set<String> activeTraits = new HashSet<>();
    /**
     * Keys are names after trim and lowercase, so " Tank" and "tank" refer to the same entry.
     */
    private final Map<String, Set<String>> namedProfiles = new HashMap<>();
    private String lastProfileName = "";
    private boolean configured = false;
    private boolean pendingRespec = false;
    private int freeRespecUses = 0;
    private int respecBonusPoints = 0;
    /**
     * Snapshot taken in onPlayerDeath and used by keepTraitsAfterDeath; null means there is no
     * snapshot. It is written to no tag and copyFrom skips it, so it exists only in this instance.
     */
    private Set<String> traitsAtDeath = null;

    /**
     * Set.copyOf returns an unmodifiable snapshot, so callers cannot change the selection through
     * it.
     */
    public Set<String> getActiveTraits() {
        return Set.copyOf(activeTraits);
    }

    public Set<String> getProfileNames() {
        return new TreeSet<>(namedProfiles.keySet());
    }

    public String getLastProfileName() {
        return lastProfileName;
    }

    public boolean isConfigured() {
        return configured;
    }

    public boolean isPendingRespec() {
        return pendingRespec;
    }

    public int getFreeRespecUses() {
        return freeRespecUses;
    }

    public boolean hasRenaissance() {
        return activeTraits.contains("renaissance");
    }

    /**
     * The renaissance trait allows self-respec without limit; otherwise at least one stored free
     * use is needed.
     */
    public boolean canSelfRespec() {
        return hasRenaissance() || freeRespecUses > 0;
    }

    public void grantFreeRespec() {
        this.freeRespecUses++;
    }

    /**
     * Returns whether a respec may go ahead. With renaissance nothing is spent; otherwise one use
     * is taken, e.g. 2 becomes 1, and a count of 0 returns false.
     */
    public boolean consumeFreeRespec() {
        if (hasRenaissance()) {
            return true;
        }
        if (this.freeRespecUses > 0) {
            this.freeRespecUses--;
            return true;
        }
        return false;
    }

    public void setPendingRespec(boolean pendingRespec) {
        this.pendingRespec = pendingRespec;
    }

    public boolean hasTrait(String id) {
        return activeTraits.contains(id);
    }

    public void toggleTrait(String id) {
        if (activeTraits.contains(id)) {
            activeTraits.remove(id);
        } else {
            activeTraits.add(id);
        }
    }

    /**
     * A base of 10 plus any respec bonus, e.g. a bonus of 3 gives 13. confirmSelection and
     * keepTraitsAfterDeath reset the bonus to 0.
     */
    public int getPointBudget() {
        return 10 + respecBonusPoints;
    }

    public void setRespecBonusPoints(int bonus) {
        // Negative input is clamped, so -5 stores 0.
        this.respecBonusPoints = Math.max(0, bonus);
    }

    /**
     * Saves only a selection that fits the budget, storing a copy so later toggles leave it
     * unchanged. " My Build " is stored and remembered as "my build", and an existing entry under
     * that key is overwritten.
     */
    public boolean saveProfile(String name) {
        if (name == null || name.isBlank()) return false;
        if (!TraitRegistry.isValidSelection(activeTraits, getPointBudget())) return false;
        String key = name.trim().toLowerCase();
        namedProfiles.put(key, new HashSet<>(activeTraits));
        lastProfileName = key;
        return true;
    }

    /**
     * Profile-only tag for PlayerProfileStorage. It also carries the free-respec count, so that
     * counter is kept alongside the profiles in the player's persistent data.
     */
    public CompoundTag exportProfilesTag() {
        CompoundTag tag = new CompoundTag();
        tag.put(NBT_PROFILES, writeProfiles());
        tag.putString(NBT_LAST_PROFILE, lastProfileName == null ? "" : lastProfileName);
        tag.putInt(NBT_FREE_RESPECS, this.freeRespecUses);
        return tag;
    }

    /**
     * Merges rather than replaces: stored profiles overwrite entries with the same name, but
     * others remain. The free-respec count keeps the larger value, e.g. current 1 and stored 3
     * yield 3. A null or empty tag changes nothing.
     */
    public void importProfilesTag(CompoundTag tag) {
        if (tag == null || tag.isEmpty()) {
            return;
        }
        if (tag.contains(NBT_PROFILES)) {
            CompoundTag profiles = tag.getCompound(NBT_PROFILES);
            for (String key : profiles.getAllKeys()) {
                namedProfiles.put(key, readSet(profiles.getList(key, Tag.TAG_STRING)));
            }
        }
        if (tag.contains(NBT_LAST_PROFILE)) {
            lastProfileName = tag.getString(NBT_LAST_PROFILE);
        }
        if (tag.contains(NBT_FREE_RESPECS)) {
            this.freeRespecUses = Math.max(this.freeRespecUses, tag.getInt(NBT_FREE_RESPECS));
        }
    }

    /**
     * Replaces the whole selection with the stored set without checking the budget, and leaves the
     * configured flag unchanged.
     */
    public boolean loadProfile(String name) {
        if (name == null || name.isBlank()) return false;
        String key = name.trim().toLowerCase();
        Set<String> profile = namedProfiles.get(key);
        if (profile == null) return false;
        activeTraits.clear();
        activeTraits.addAll(profile);
        lastProfileName = key;
        return true;
    }

    public boolean hasProfile(String name) {
        return name != null && namedProfiles.containsKey(name.trim().toLowerCase());
    }

    /**
     * Clears lastProfileName when the deleted profile was the remembered one, so it does not keep
     * pointing at a removed entry.
     */
    public boolean deleteProfile(String name) {
        if (name == null || name.isBlank()) {
            return false;
        }
        String key = name.trim().toLowerCase();
        if (!namedProfiles.containsKey(key)) {
            return false;
        }
        namedProfiles.remove(key);
        if (key.equals(lastProfileName)) {
            lastProfileName = "";
        }
        return true;
    }

    /**
     * Does nothing when the selection is invalid, so configured stays false and any pending respec
     * and bonus stay as they were.
     */
    public void confirmSelection() {
        if (TraitRegistry.isValidSelection(activeTraits, getPointBudget())) {
            configured = true;
            pendingRespec = false;
            respecBonusPoints = 0;
        }
    }

    public void resetForRespec() {
        configured = false;
        pendingRespec = true;
    }

    /**
     * Snapshots the traits before resetting so keepTraitsAfterDeath can restore them, then adds
     * one free respec use.
     */
    public void onPlayerDeath() {
        traitsAtDeath = new HashSet<>(activeTraits);
        resetForRespec();
        grantFreeRespec();
    }

    /**
     * Restores the traits recorded at death and marks the build as configured again,
     * so the player can continue without reselecting.
     */
    public void keepTraitsAfterDeath() {
        // An absent or empty snapshot leaves the current traits in place.
        if (traitsAtDeath != null && !traitsAtDeath.isEmpty()) {
            activeTraits.clear();
            activeTraits.addAll(traitsAtDeath);
        }
        traitsAtDeath = null;
        pendingRespec = false;
        respecBonusPoints = 0;
        // Any non-empty selection counts as configured even if it exceeds the budget; an empty one
        // counts only if TraitRegistry accepts it.
        configured = TraitRegistry.isValidSelection(activeTraits, getPointBudget())
                || !activeTraits.isEmpty();
    }

    /**
     * Like resetForRespec, but it also drops the death snapshot, so a later keepTraitsAfterDeath
     * keeps the current traits.
     */
    public void forceRebuild() {
        traitsAtDeath = null;
        configured = false;
        pendingRespec = true;
    }

    /**
     * Unlike forceRebuild, this leaves pendingRespec false.
     */
    public void beginRespecSession() {
        traitsAtDeath = null;
        configured = false;
        pendingRespec = false;
    }

    /**
     * Traits and flags are replaced and profiles are merged. The free-respec count keeps the
     * larger value, and traitsAtDeath is not copied.
     */
    public void copyFrom(PlayerTraitData other) {
        this.activeTraits.clear();
        this.activeTraits.addAll(other.activeTraits);
        copyProfilesFrom(other);
        this.configured = other.configured;
        this.pendingRespec = other.pendingRespec;
        this.freeRespecUses = Math.max(this.freeRespecUses, other.freeRespecUses);
        this.respecBonusPoints = other.respecBonusPoints;
    }

    public void copyProfilesFrom(PlayerTraitData other) {
        other.namedProfiles.forEach((k, v) -> this.namedProfiles.put(k, new HashSet<>(v)));
        // An empty incoming name keeps the current one.
        if (other.lastProfileName != null && !other.lastProfileName.isEmpty()) {
            this.lastProfileName = other.lastProfileName;
        }
    }

    public CompoundTag saveCapabilityState() {
        CompoundTag tag = new CompoundTag();
        tag.put(NBT_TRAITS, writeSet(activeTraits));
        tag.putBoolean(NBT_CONFIGURED, configured);
        tag.putBoolean(NBT_PENDING, pendingRespec);
        tag.putInt(NBT_FREE_RESPECS, this.freeRespecUses);
        tag.putInt(NBT_RESPEC_BONUS, this.respecBonusPoints);
        return tag;
    }

    /**
     * Traits are cleared first. Missing boolean keys read as false, while missing counter keys
     * leave the current counters unchanged.
     */
    public void loadCapabilityState(CompoundTag tag) {
        activeTraits.clear();
        if (tag.contains(NBT_TRAITS)) {
            activeTraits.addAll(readSet(tag.getList(NBT_TRAITS, Tag.TAG_STRING)));
        }
        configured = tag.getBoolean(NBT_CONFIGURED);
        pendingRespec = tag.getBoolean(NBT_PENDING);
        if (tag.contains(NBT_FREE_RESPECS)) {
            this.freeRespecUses = tag.getInt(NBT_FREE_RESPECS);
        }
        if (tag.contains(NBT_RESPEC_BONUS)) {
            this.respecBonusPoints = tag.getInt(NBT_RESPEC_BONUS);
        }
    }

    public CompoundTag save() {
        CompoundTag tag = saveCapabilityState();
        tag.put(NBT_PROFILES, writeProfiles());
        tag.putString(NBT_LAST_PROFILE, lastProfileName == null ? "" : lastProfileName);
        return tag;
    }

    /**
     * Profiles are merged on top of the existing ones, as in importProfilesTag. The free-respec
     * count, however, is taken as stored through loadCapabilityState rather than as the larger
     * value.
     */
    public void load(CompoundTag tag) {
        loadCapabilityState(tag);
        if (tag.contains(NBT_PROFILES)) {
            CompoundTag profiles = tag.getCompound(NBT_PROFILES);
            for (String key : profiles.getAllKeys()) {
                namedProfiles.put(key, readSet(profiles.getList(key, Tag.TAG_STRING)));
            }
        }
        if (tag.contains(NBT_LAST_PROFILE)) {
            lastProfileName = tag.getString(NBT_LAST_PROFILE);
        }
    }

    private CompoundTag writeProfiles() {
        CompoundTag profiles = new CompoundTag();
        for (Map.Entry<String, Set<String>> entry : namedProfiles.entrySet()) {
            profiles.put(entry.getKey(), writeSet(entry.getValue()));
        }
        return profiles;
    }

    private static ListTag writeSet(Set<String> set) {
        ListTag list = new ListTag();
        for (String s : set) {
            list.add(StringTag.valueOf(s));
        }
        return list;
    }

    /**
     * Reading into a HashSet drops duplicate entries and list order.
     */
    private static Set<String> readSet(ListTag list) {
        Set<String> set = new HashSet<>();
        for (int i = 0; i < list.size(); i++) {
            set.add(list.getString(i));
        }
        return set;
    }
}
