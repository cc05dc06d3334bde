/*
 * Picks a random jump unit that fits how a target rectangle sits against a parent. Each side on
 * which the first rect extends past the second sets that side's direction bit. A unit qualifies
 * when all of its own bits are in that mask, and one qualifying unit is then chosen at random.
 */
package com.samsung.android.homemode.ui.utils;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public final class SmallJumpHelper {

    public SmallJumpHelper() {
    }

    public static SmallJumpUnit getRandomJumpUnit(Rect rect, Rect rect2) {
        int direction = 0;

        if (rect.top < rect2.top) {
            direction |= SmallJumpUnit.TOP.getDirection();
        }

        if (rect.bottom > rect2.bottom) {
            direction |= SmallJumpUnit.BOTTOM.getDirection();
        }

        if (rect.left < rect2.left) {
            direction |= SmallJumpUnit.LEFT.getDirection();
        }

        if (rect.right > rect2.right) {
            direction |= SmallJumpUnit.RIGHT.getDirection();
        }

        List possibleJumps = new ArrayList();
        for (SmallJumpUnit unit : SmallJumpUnit.values()) {
            // With only TOP and LEFT set, units needing BOTTOM or RIGHT are excluded, and a unit
            // with direction 0 passes for any mask.
            if ((unit.getDirection() & direction) == unit.getDirection()) {
                possibleJumps.add(unit);
            }
        }

        if (possibleJumps.isEmpty()) {
            throw new IllegalStateException("Boundaries of target and parent may be wrong.");
        } else {
            return (SmallJumpUnit) possibleJumps.get(SmallJumpUnit.random.nextInt(possibleJumps.size()));
        }
    }
}
