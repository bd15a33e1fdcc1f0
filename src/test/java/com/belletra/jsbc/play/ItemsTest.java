package com.belletra.jsbc.play;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.RaceGameTest;
import com.belletra.jsbc.play.buff.Buff;
import com.belletra.jsbc.play.buff.BuffExtraSpeed;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.components.ComSkill;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.belletra.jsbc.play.data.AiDataInstance;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.play.item.ItemUsageInfo;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.dialog.Time_limited_buying_independent;
import com.belletra.jsbc.view2d.game.FinishNormal;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.skill.initiative.Missile;
import com.telrelix.datoukart.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The items in the race: the player's (the HUD's item buttons) and the opponents'. */
public class ItemsTest extends RaceGameTest {

    private static ComBuff buffs(GameEntity car) {
        return component(car, Component.ComponentType.BUFF);
    }

    /** An NPC's missile at the player. */
    private void fireAtPlayer(GameEntity npc) {
        ItemUsageInfo info = new ItemUsageInfo();
        info.type = 1;
        info.who = npc;
        info.toWho = player();
        Handler3D.useItem(info);
    }

    @Test
    public void missileHitsTheCarAheadAndAShieldTakesAHit() {
        PlayerInfo.getInstance().skillTree.setSkillLv(13, 2);
        openLevel(1);
        PlayerInfo.getInstance().setItemMissile(1);
        PlayerInfo.getInstance().setItemDefense(1);
        go();
        // the missile reaches 800, and 100 more a level of its range skill
        assertEquals(1000, Missile.getAttackRange(((ComSkill) component(player(), Component.ComponentType.SKILL)).getSkillTree()));
        frames(5);
        GameEntity npc = race.getRaceData().npcCars[0];
        ahead(model(npc), 300);
        frames(1);
        ComMove npcMove = component(npc, Component.ComponentType.MOVE);
        click(activity, R.id.lt_click_missile);
        assertEquals(0, saved().getItemMissile());
        frames(4);
        assertNotNull(buffs(npc).getBuff(Buff.BuffType.WAIT));
        assertEquals(npcMove.originMaxSpeed / 2, npcMove.maxSpeed, 0.01f);

        // the shield takes the NPC's missile
        click(activity, R.id.lt_click_defense);
        assertEquals(0, saved().getItemDefense());
        frames(1);
        ComEffect effect = component(player(), Component.ComponentType.EFFECT);
        assertTrue(effect.showDefenseEffect);
        fireAtPlayer(npc);
        frames(6);
        assertNull(buffs(player()).getBuff(Buff.BuffType.WAIT));
        assertEquals(1, race.getRaceContext().mTaskInfo.mDefensedCounts);

        // hit while braked by a bump (AICollision): the speed shown is 0, not below
        buffs(player()).addBuff(new BuffExtraSpeed(1500, -5000));
        frames(1);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.game_speed)).getChildCount());
    }

    @Test
    public void magnetSpeedUpAndBubbleTakeFromTheStockAndNoStockOpensTheGiftDialog() {
        openLevel(1);
        PlayerInfo.getInstance().setItemSpeedUp(1);
        PlayerInfo.getInstance().setItemBig(1);
        PlayerInfo.getInstance().setItemCitie(1);
        go();
        frames(5);
        // the magnet is on (the HUD turns it on itself) and counts as an item used
        click(activity, R.id.lt_click_citie);
        assertEquals(0, saved().getItemCitie());
        assertTrue(CarEffectSystem.isCitieState);
        frames(1);
        assertTrue(race.getRaceContext().mTaskInfo.mUseItem);

        // an NPC far ahead: the player is second
        GameEntity npc = race.getRaceData().npcCars[0];
        place(npc, -700, 1100);
        ComMove move = component(player(), Component.ComponentType.MOVE);
        float fov = WooUtils.mainCamera.getCamera().getFOV();
        click(activity, R.id.lt_click_speed);
        assertEquals(0, saved().getItemSpeedUp());
        frames(1);
        assertNotNull(buffs(player()).getBuff(Buff.BuffType.SPEED));
        assertTrue(move.maxSpeed > move.originMaxSpeed);
        frames(1);
        assertEquals(1, shown("jiasu"));
        assertTrue(WooUtils.mainCamera.getCamera().getFOV() > fov);
        assertTrue(shown("skidmark") > 0);
        // the button is off while the item cools down (1 s), then on again
        assertEquals(View.GONE, activity.findViewById(R.id.lt_click_speed_quan).getVisibility());
        frames(20);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lt_click_speed_quan).getVisibility());

        // the bubble holds the car ahead for 3 s, then drops it
        ComEffect npcEffect = component(npc, Component.ComponentType.EFFECT);
        ComMove npcMove = component(npc, Component.ComponentType.MOVE);
        click(activity, R.id.lt_click_big);
        assertEquals(0, saved().getItemBig());
        frames(2);
        assertEquals(ComEffect.SHOWING, npcEffect.showBigItemEffect);
        assertEquals(1, shown("qipao"));
        float x = position(npc).x;
        frames(20);
        assertEquals(x, position(npc).x, 0.01f);
        frames(75);
        assertEquals(ComEffect.NONE, npcEffect.showBigItemEffect);
        assertEquals(0, shown("qipao"));
        assertTrue(npcMove.canMove());
        // the speed-up is over too
        assertEquals(0, shown("jiasu"));
        assertEquals(fov, WooUtils.mainCamera.getCamera().getFOV(), 0.0001f);

        // no missile left: the gift dialog, the race paused until it is closed (paying fails);
        // no such dialog left open and no race finished by an earlier test
        Time_limited_buying_independent.formExit = true;
        FinishNormal.gameStateFinish = false;
        PlayerInfo.getInstance().setItemMissile(0);
        click(activity, R.id.lt_click_missile);
        frames(1);
        assertTrue(paused());
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift instanceof Time_limited_buying_independent);
        gift.findViewById(R.id.btn).performClick();
        pass(50);
        assertEquals(0, PlayerInfo.getInstance().getItemMissile());
        click(gift.findViewById(android.R.id.content).getRootView(), R.id.back);
        frames(1);
        assertFalse(paused());
    }

    @Test
    public void itemEffectsStartAndStopWithTheirItems() {
        openLevel(1);
        PlayerInfo.getInstance().setItemDefense(1);
        go();
        frames(5);
        GameEntity npc = race.getRaceData().npcCars[0];
        ahead(model(npc), 300);
        frames(1);
        // the car ahead in missile range is aimed at
        assertEquals(1, shown("aim"));

        click(activity, R.id.lt_click_defense);
        frames(1);
        assertEquals(1, shown("dunpai"));
        frames((int) (CarSpecialAttrbuteSystem.DefenseTime / FRAME) + 1);
        assertEquals(0, shown("dunpai"));

        // a missile on its way to the player: the player is aimed at until it hits
        ahead(model(npc), 400);
        int aims = shown("aim");
        fireAtPlayer(npc);
        frames(1);
        assertEquals(aims + 1, shown("aim"));
        frames(10);
        assertTrue(buffs(player()).hasBuff(Buff.BuffType.WAIT));
        assertEquals(aims, shown("aim"));
    }

    @Test
    public void opponentsUseTheirItemsByTheirRules() {
        // levels 21-30: the last two NPCs fire missiles at the player in range (800; the message
        // comes a frame later), lay a mine at waypoint 6 and speed up; the others fire the level's
        // 2 missiles at the car ahead of them
        PlayerInfo.getInstance().setMaxLevel(29);
        openLevel(21);
        final GameEntity[] npcs = race.getRaceData().npcCars;
        final int[] missiles = new int[npcs.length];
        final List<String> faults = new ArrayList<String>();
        final boolean[] mine = new boolean[1];
        race.registerMessageListener(4000, new Race.MessageListener() {
            @Override
            public void handleMessage(int msgId, Object[] msgData) {
                ItemUsageInfo info = (ItemUsageInfo) msgData[0];
                int npc = Arrays.asList(npcs).indexOf(info.who);
                boolean special = npc >= npcs.length - 2;
                if (info.type == 1 && special && (info.toWho != player()
                        || position(info.who).distance(position(player())) > 800 + 100)) {
                    faults.add("missile of " + npc);
                } else if (info.type == 1 && !special && ++missiles[npc] > 2) {
                    faults.add("missiles of " + npc);
                } else if (info.type == 2) {
                    mine[0] = true;
                    if (!special || ((ComWayPoint) component(info.who, Component.ComponentType.WAYPOINT)).getNextIndex() != 6) {
                        faults.add("mine of " + npc);
                    }
                } else if (info.type != 1 && info.type != 4 && info.type != 5) {
                    faults.add(info.type + " of " + npc);
                }
            }
        });
        go();
        boolean hit = false;
        boolean speedUp = false;
        int mines = 0;
        for (int i = 0; i < 40; i++) {
            frames(10);
            hit |= buffs(player()).hasBuff(Buff.BuffType.WAIT);
            speedUp |= buffs(npcs[4]).hasBuff(Buff.BuffType.SPEED) && buffs(npcs[5]).hasBuff(Buff.BuffType.SPEED);
            mines = Math.max(mines, shown("mine"));
        }
        assertEquals(new ArrayList<String>(), faults);
        assertTrue(hit);
        assertTrue(speedUp);
        assertTrue(mine[0]);
        // one mine of each at a time, not one a frame
        assertTrue("mines " + mines, mines <= 2);
        assertTrue(missiles[0] + missiles[1] + missiles[2] + missiles[3] > 0);
    }

    @Test
    public void theLastTwoOpponentsKeepTheirDistanceToThePlayer() {
        openLevel(1);
        go();
        // the player stays on the grid: after 7 s the NPCs are 5 waypoints ahead
        ((ComMove) component(player(), Component.ComponentType.MOVE)).setMoveable(false);
        frames(140);
        AiDataInstance profile = new AiDataInstance();
        profile.setAiData(RuntimeGameInfo.getInstance().getAiData()[0]);
        GameEntity[] npcs = race.getRaceData().npcCars;
        for (int i = 0; i < npcs.length; i++) {
            ComMove move = component(npcs[i], Component.ComponentType.MOVE);
            float multi = move.getMovingStep().length() / (move.getRealSpeed() * FRAME * 0.001f);
            if (i < npcs.length - 2) {
                assertEquals(1, multi, 0.001f);
            } else {
                // slower by the profile's rule, and by 0.9 in the sharp bends
                float expected = profile.calcSpeedMulti(progress(npcs[i]) - progress(player()));
                assertTrue(expected < 1);
                assertTrue(multi + " " + expected, multi <= expected + 0.02f && multi >= expected * 0.9f - 0.02f);
            }
        }
    }

    private static int progress(GameEntity car) {
        ComWayPoint wayPoint = component(car, Component.ComponentType.WAYPOINT);
        return wayPoint.getRound() * wayPoint.getLength() + wayPoint.getNextIndex();
    }
}
