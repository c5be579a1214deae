/*
 * Immutable record of one open wager: its listing id, the creator's id, the creator's name at
 * creation time, the stake and the chosen side. The listener creates it, the manager stores and
 * persists it by id, and both menus read it.
 */
package com.custom.coinflip;

import java.util.UUID;

public class Coinflip {

    private final UUID uuid;
    private final UUID creatorId;
    private final String creatorName;
    /**
     * Stake for each player; the winner receives twice this amount.
     */
    private final double amount;
    private final Side chosenSide;

    public enum Side {
        HEADS,
        TAILS
    }

    public Coinflip(UUID uuid, UUID creatorId, String creatorName, double amount, Side chosenSide) {
        this.uuid = uuid;
        this.creatorId = creatorId;
        this.creatorName = creatorName;
        this.amount = amount;
        this.chosenSide = chosenSide;
    }

    public UUID getUuid() {
        return uuid;
    }

    public UUID getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public double getAmount() {
        return amount;
    }

    public Side getChosenSide() {
        return chosenSide;
    }
}
