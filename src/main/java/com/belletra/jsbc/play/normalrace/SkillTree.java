/*
 * Holds one level per skill id for a fixed set of twelve ids. Each level is stored XORed with
 * sMagicNumber, and the XOR is undone on every read. The default constructor seeds all twelve ids
 * with sMagicNumber itself, which decodes to level zero; the copy constructor copies the stored
 * values as they are. addSkillLv clamps its result to 0..MAX_SKILL_LV, while setSkillLv only
 * asserts a non-negative level and a known id.
 */
package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.ZLog;
import com.belletra.jsbc.util.SparseIntArray2;
import com.belletra.jsbc.view2d.skill.Skill;

import java.io.Serializable;

/**
 * feature：存储技能树信息<br>
 * 技能等级与sMagicNumber异或后保存
 */
public class SkillTree implements Serializable {

    private static final long serialVersionUID = 1L;
    public final static int MAX_SKILLS = 12;// 技能树最大包含技能个数
    /**
     * The capacity matches the twelve ids seeded by the default constructor.
     */
    private SparseIntArray2 mMap = new SparseIntArray2(MAX_SKILLS);

    private static final int MAX_SKILL_LV = 5;// 技能系统采用0~5级模型

    /** 对value进行异或 */
    public static final int sMagicNumber = 0x93E0CD1F;
    

    public SkillTree() {
        // Because x ^ sMagicNumber ^ sMagicNumber == x, storing the constant itself stores level
        // 0.
        mMap.put(14, sMagicNumber);
        mMap.put(11, sMagicNumber);
        mMap.put(12, sMagicNumber);
        mMap.put(13, sMagicNumber);
        mMap.put(23, sMagicNumber);
        mMap.put(22, sMagicNumber);
        mMap.put(21, sMagicNumber);
        mMap.put(32, sMagicNumber);
        mMap.put(33, sMagicNumber);
        mMap.put(31, sMagicNumber);
        mMap.put(42, sMagicNumber);
        mMap.put(41, sMagicNumber);
    }

    public SkillTree(SkillTree rhs) {
        for (int i = 0; i < rhs.mMap.size(); i++) {
            // Values are copied still encoded, so no extra XOR is needed.
            mMap.put(rhs.mMap.keyAt(i), rhs.mMap.valueAt(i));
        }
    }

    /**
     * 增加技能等级，结果限制在0~MAX_SKILL_LV之间
     *
     * @param type 技能类型
     * @param lv   技能等级增量
     */

    public void addSkillLv(int type, int lv) {
        // Example: a stored level of 3 decodes to 3; adding 4 gives 7, which is clamped to 5, and
        // adding -9 gives -6, which is clamped to 0.
        int originLv = mMap.get(type) ^ sMagicNumber;
        int toLv = originLv + lv;
        if (toLv < 0)
            toLv = 0;
        if (toLv > MAX_SKILL_LV) {
            toLv = MAX_SKILL_LV;
        }

        mMap.put(type, toLv ^ sMagicNumber);
    }

    /**
     * @return 返回技能树里面的skill index
     */
    public int[] getAllSkillIndex() {
        int[] indexArr = new int[mMap.size()];
        for (int i = 0; i < mMap.size(); i++) {
            indexArr[i] = mMap.keyAt(i);
        }
        return indexArr;
    }

    public int getSkillLV(int skillType) {
        int skillLevel = 0;

		try {
			// Any exception thrown by the lookup yields level 0.
			skillLevel = mMap.get(skillType) ^ sMagicNumber;
		} catch (Exception e) {
			skillLevel = 0;
		}

        return skillLevel;
    }

    public void log(String title) {
        int[] indexArr = getAllSkillIndex();
        for (int i = 0; i < indexArr.length; i++) {
            String sName = Skill.getSkillName(indexArr[i]);
            int n = getSkillLV(indexArr[i]);
            ZLog.d(title, sName + ": " + n);
        }


    }


    /**
     * 设置技能等级
     *
     * @param skillType  技能类型
     * @param skillLevel 技能等级
     */
    public void setSkillLv(int skillType, int skillLevel) {
        Debug.assertTrue(skillLevel >= 0);
        Debug.assertTrue(mMap.indexOfKey(skillType) >= 0);

        // 加密
        skillLevel = skillLevel ^ sMagicNumber;
        mMap.put(skillType, skillLevel);
    }

    /**
     * 转化为json串的形式
     */
    public String toJsonString() {
        String str = "";
        if (mMap != null) {
            for (int i = 0; i < mMap.size(); i++) {
                int key = mMap.keyAt(i);
                // Each entry is written as the key's digits followed directly by the decoded
                // level, with a comma between entries, so id 14 at level 3 becomes "143".
                int value = mMap.valueAt(i) ^ sMagicNumber;
                str += String.valueOf(key) + String.valueOf(value) + ",";
            }
            // Drops the trailing comma.
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * 转化
     */
    public void transfer() {
        // Toggles every stored value between its encoded and decoded form, so two calls restore
        // the original state.
        for (int i = 0; i < mMap.size(); i++) {
            mMap.put(mMap.keyAt(i), mMap.valueAt(i) ^ sMagicNumber);
        }
    }
}
