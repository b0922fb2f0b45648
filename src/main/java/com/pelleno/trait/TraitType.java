package com.pelleno.trait;

/**
 * Whether a trait is positive (costs points) or negative (gives bonus points).
 */
public enum TraitType {
    /**
     * pointDelta checks only for POSITIVE, so any other constant frees up points.
     */
    POSITIVE,
    NEGATIVE
}
