/*
 * Holds a static table from impact ID to damage value, filled once by the static block when the
 * class first loads; as a resource, it reports no children.
 */
package com.app.game;

import com.core.resource.Resource;
import com.d.ImmutableList;

import java.util.HashMap;

/**
 * Spracováva škody z hry.
 *
 */
public class ImpactTable extends Resource
{
    /**
     * Hodnota poškodenia podľa ID zásahu.
     */
    public static final HashMap<String, Integer> impactValues;
    
    static
    {
        // An ID not listed here reads back as null, and unboxing that null to int throws a
        // NullPointerException.
        impactValues = new HashMap<String, Integer>();
        
        impactValues.put("ImpactHitToHeadLeftLight", 2);
        impactValues.put("ImpactHitToHeadLeftHeavy", 4);
        impactValues.put("ImpactHitToHeadRightLight", 2);
        impactValues.put("ImpactHitToHeadRightHeavy", 4);
        impactValues.put("ImpactHitToGut", 5);
        impactValues.put("ImpactHitToFaceByKick", 6);
        
        impactValues.put("ImpactComboHitToEyes", 4);
        impactValues.put("ImpactComboHitToGut", 5);
        impactValues.put("ImpactComboHitToHeadLeftHeavy", 4);
        impactValues.put("ImpactComboHitToHeadRightHeavy", 4);
        
        impactValues.put("ImpactWrenchHitToHeadLeft", 7);
        impactValues.put("ImpactWrenchHitToHeadRight", 7);
        
        // These three IDs are listed with 0, so lookups find them yet they deal no damage.
        impactValues.put("Block", 0);
        impactValues.put("AiHintAttack", 0);
        impactValues.put("AiTell", 0);
    }
    
    @Override
    public ImmutableList getChildren()
    {
        return null;
    }
}
