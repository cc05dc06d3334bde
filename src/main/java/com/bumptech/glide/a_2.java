/*
 * Cloneable holder whose equality and hash depend only on field a.
 */
package com.bumptech.glide;

import j0.p_2;

public final class a_2 implements Cloneable {
    public h0.a_2 a;

    /**
     * super.clone copies the reference to a, so a clone shares that object with the original.
     */
    @Override
    public final a_2 clone() {
        try {
            return (a_2)super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Compares the a fields through p_2.b; any argument that is not an a_2 is unequal.
     */
    public final boolean b(Object o) {
        if (o instanceof a_2) {
            a_2 other = (a_2)o;
            return p_2.b(this.a, other.a);
        } else {
            return false;
        }
    }

    /**
     * A null a hashes to 0, so every instance without a value has the same hash.
     */
    public final int c() {
        h0.a_2 value = this.a;
        int hash;
        if (value != null) {
            hash = value.hashCode();
        } else {
            hash = 0;
        }

        return hash;
    }

    @Override
    public final boolean equals(Object o) {
        boolean result;
        if (o instanceof a_2 && this.b(o)) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public final int hashCode() {
        return this.c();
    }
}
