/*
 * Static random helpers over one shared java.util.Random.
 */
package com.core.resource;

import com.d.FloatValue;

import java.util.ArrayList;
import java.util.Random;

public class RandomUtil
{
    private static final Random random = new Random();

    public static int nextInt(int bound)
    {
        return random.nextInt(bound);
    }

    public static float nextFloat()
    {
        return random.nextFloat();
    }

    /**
     * Both ends are inclusive: min 3 and max 5 draw nextInt(3), which gives 0 to 2, so the result
     * is 3 to 5. A max below min makes the bound non-positive, and Random rejects that with an
     * exception.
     */
    public static int nextIntRange(int min, int max)
    {
        if (min == max)
            return min;

        int r = nextInt(max - min + 1) + min;
        return (r < 0) ? min : r;
    }

    /**
     * Walks cumulative weights against a draw in [0,1): weights 0.2, 0.5 and 0.3 with a draw of
     * 0.6 return 1. If the weights sum below 1, leftover draws return the last index; an empty
     * list returns 0.
     */
    public static int pickWeighted(ArrayList weights)
    {
        int size = weights.size();

        if (size != 0)
        {
            float rnd = nextFloat();

            float sum = 0.0f;

            for (int i = 0; i < size; i++)
            {
                FloatValue f = (FloatValue)weights.get(i);
                sum = sum + f.getValue();

                if (rnd < sum)
                    return i;
            }

            return size - 1;
        }

        return 0;
    }
}
