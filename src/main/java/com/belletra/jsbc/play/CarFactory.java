package com.belletra.jsbc.play;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.play.ai.AIAttribute;
import com.belletra.jsbc.play.components.ComAI;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComCollision;
import com.belletra.jsbc.play.components.ComController;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.components.ComItem;
import com.belletra.jsbc.play.components.ComRandom;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.components.ComSkill;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.belletra.jsbc.play.data.CarAttribute;
import com.belletra.jsbc.play.data.EquipItemInfo;
import com.belletra.jsbc.play.data.PlayerData;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.play.normalrace.SkillTree;
import com.belletra.jsbc.util.Util3D;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Makes the cars of a race: the entity with its components, and its models (body, shadow, the
 * player's driver) added to the world.
 * <p>
 * A car's body is a copy of the model attr.model with the texture attr.texture, placed by its
 * origin at attr.position (so that resetting its translation puts it back on the grid) and
 * heading +z. Every car gets, in this order, MODEL3D, MOVE, COLLISION, WAYPOINT (its waypoints are
 * given by the race's WayPointSystem), SCORE, EFFECT, BUFF, SKILL and ITEM; NPCs also AI and
 * RANDOM, the player CONTROLLER. The player's car uses the values of its level (PlayerInfo) and
 * the driver model "driver_[n]" (n = the driver's 1-based index); an NPC's attributes hold one
 * level. NPC bodies block the player (collision mode OTHERS).
 */
public class CarFactory {

	public enum CarType {
		PLAYER_OF_NORMAL_RACE, NPC_OF_NORMAL_RACE, NPC_OF_TIMING_RACE
	}

	/** The driver of the player's car. */
	public static Player mPlayer;

	/** The wheel sets made by addCarLunTai, one per car that got its four wheels. */
	public static List<LunTai> mLunTai = new ArrayList<LunTai>();

	private static final HashMap<Object3D, Object3D[]> sWheels = new HashMap<Object3D, Object3D[]>();

	public static GameEntity build(CarType type, CarAttribute attr, GameContext ctx) {
		boolean isPlayer = type == CarType.PLAYER_OF_NORMAL_RACE;
		World world = ctx.getWorld();
		GameEntity car = GameEntity.create(isPlayer ? "player" : "npc", ctx);
		car.setPlayer(isPlayer);

		Object3D body = Util3D.clone(Res.object3d.get(attr.model), true, false);
		body.setTexture(attr.texture);
		body.setVisibility(true);
		body.setCollisionMode(isPlayer ? Object3D.COLLISION_CHECK_SELF : Object3D.COLLISION_CHECK_OTHERS);
		world.addObject(body);

		ComModel3D model = new ComModel3D();
		// init before the origin is set: ComModel3D.position() adds the origin to the centre it
		// notes here
		model.init(body);
		body.setOrigin(attr.position);
		car.addComponent(model);

		Object3D shadow = Util3D.clone(Res.object3d.get("shadow"), true, false);
		shadow.addParent(body);
		world.addObject(shadow);
		model.addExtraObject3d(shadow, "shadow");

		PlayerData playerData = RuntimeGameInfo.getInstance().getPlayerData();
		int level = 0;
		if (isPlayer) {
			level = PlayerInfo.getInstance().getCarLevel(playerData.getEquipCarInfo().getCarIndex());
		}
		ComMove move = new ComMove();
		car.addComponent(move);
		move.init(at(attr.acc, level), at(attr.maxSpeed, level), at(attr.maxRotationSpeed, level));
		if (!isPlayer) {
			move.initAISpeed(at(attr.maxSpeed, level) * 0.5f, at(attr.maxSpeed, level) * 1.2f);
		}

		ComCollision collision = new ComCollision();
		collision.init(body, isPlayer ? ComCollision.CollisionCheckType.ELLIPSOID
				: ComCollision.CollisionCheckType.SPHERICAL);
		car.addComponent(collision);

		car.addComponent(new ComWayPoint());
		car.addComponent(new ComScore());
		car.addComponent(new ComEffect());
		car.addComponent(new ComBuff());

		ComSkill skill = new ComSkill(isPlayer ? playerData.getSkillTree() : new SkillTree());
		car.addComponent(skill);
		ComItem item = new ComItem();
		item.init(isPlayer ? playerData.getEquipItemInfo() : new EquipItemInfo(), skill);
		car.addComponent(item);

		if (isPlayer) {
			car.addComponent(new ComController());
			Object3D driver = Util3D.clone(Res.object3d.get("driver_" + (playerData.getPlayerIndex() + 1)), true,
					false);
			driver.addParent(body);
			world.addObject(driver);
			mPlayer = new Player(driver);
		} else {
			ComAI ai = new ComAI();
			ai.setAiAttribute(new AIAttribute());
			car.addComponent(ai);
			ComRandom random = new ComRandom();
			random.triggleRate = attr.triggerRate;
			car.addComponent(random);
		}
		return car;
	}

	/**
	 * Puts a wheel on car and returns it: a copy of the model nameA (or, if there is none, nameB)
	 * named nameB, with the texture, at slot 1 front left, 2 front right, 3 rear left or 4 rear
	 * right of the car's box, following the car. When a car has its four wheels they join mLunTai.
	 *
	 * @param carIdx index of the car model (car_[carIdx + 1])
	 */
	public static Object3D addCarLunTai(int carIdx, String nameA, String nameB, String texture, int wheelSlot,
			Object3D car, World world) {
		Object3D model = Res.object3d.get(nameA);
		if (model == null) {
			model = Res.object3d.get(nameB);
		}
		Object3D wheel = Util3D.clone(model, true, false);
		wheel.setName(nameB);
		wheel.setTexture(texture);
		wheel.setVisibility(true);
		float[] box = car.getMesh().getBoundingBox();
		// in the car's own space: the car's transformation is applied through the parent
		wheel.translate(wheelSlot % 2 == 1 ? box[0] : box[1], box[2], wheelSlot <= 2 ? box[5] : box[4]);
		wheel.addParent(car);
		world.addObject(wheel);

		Object3D[] wheels = sWheels.get(car);
		if (wheels == null) {
			wheels = new Object3D[4];
			sWheels.put(car, wheels);
		}
		wheels[wheelSlot - 1] = wheel;
		if (wheels[0] != null && wheels[1] != null && wheels[2] != null && wheels[3] != null) {
			mLunTai.add(new LunTai(wheels[0], wheels[1], wheels[2], wheels[3]));
			sWheels.remove(car);
		}
		return wheel;
	}

	/** Forgets the driver and the wheels of the last race. */
	public static void clear() {
		mPlayer = null;
		mLunTai.clear();
		sWheels.clear();
	}

	/** values[level], or the last value when there are fewer levels. */
	private static float at(float[] values, int level) {
		return values[Math.min(level, values.length - 1)];
	}
}
