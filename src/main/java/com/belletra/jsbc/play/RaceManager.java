package com.belletra.jsbc.play;

import android.content.Context;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.f3d.resource.XmlParser;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.constant.Object3DName;
import com.belletra.jsbc.play.EliminateRace.EliminateRaceData;
import com.belletra.jsbc.play.EliminateRace.EliminateRaceSystemFactory;
import com.belletra.jsbc.play.TimingRace.TimingRaceData;
import com.belletra.jsbc.play.TimingRace.TimingRaceSystemFactory;
import com.belletra.jsbc.play.components.ComAI;
import com.belletra.jsbc.play.data.CarAttribute;
import com.belletra.jsbc.play.data.CarData;
import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.play.normalrace.NormalAISystem;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.belletra.jsbc.play.normalrace.NormalRaceData;
import com.belletra.jsbc.play.normalrace.NormalRaceSystemFactory;
import com.belletra.jsbc.scene.SceneRoad;
import com.belletra.jsbc.util.Util3D;
import com.belletra.jsbc.view2d.init2d.Init;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛管理: builds the race of the chosen level from the shipped data.
 * <p>
 * road/levels.xml gives each level (RaceDescriptor.cupIndex, the 1-based MAP_ID) its track, laps,
 * the NPCs' speed (share of their car's top speed) and how many missiles each NPC may fire:
 * {@code <level id="1" track="city" laps="2" npcSpeed="0.7" npcItems="0"/>}; an elimination level
 * also gives the lengths (s) of its elimination intervals: {@code intervals="20 15 15 15 15 15"}.
 * <p>
 * road/tracks/[track].xml is the track, in its own coordinates (y up, the start line model at
 * the origin): {@code <track model texture sky y rotation startDir>} with, in any order,
 * {@code <grid x z/>} the starting places behind the start line (the player's first, then one per
 * NPC), {@code <waypoint x z/>} the middle of the road in driving order (the start line lies
 * between the last and the first; neighbouring segments turn by at most 90°),
 * {@code <wall size points="x,z x,z ..."/>} closed loops along which blocks of the "bar" model,
 * size units wide, are laid every half block, {@code <pad x z size/>} the speed pads (the
 * accTrigger_1 models, in order) and {@code <obstacle type x z rx ry rz/>} coins, prop boxes and
 * parked cars. y is the height of the cars' centres; rotation the heading at the start (radians,
 * from +z toward +x); startDir "1" if the cars cross the start line towards +z.
 */
public class RaceManager {

	private static final String LEVELS_FILE = "road/levels.xml";
	private static final String TRACK_DIR = "road/tracks/";

	/** Heading of the player's car at the start (radians). */
	public static float AllRotation;

	/** 计时赛用时 (ms), set by TimingResultSystem. */
	public static long Limit_UseTime;

	/** 淘汰赛用时 (ms): the sum of the completed elimination intervals, kept by EliminateResultSystem. */
	public static long Eliminate_UseTime;

	/** The surroundings of the current race. */
	public static RaceEnv mEnv;

	/** NPCs in an elimination race: the small map has room for 5. */
	private static final int ELIMINATE_NPCS = 5;

	/** Traffic car models of the timing race, taken in turn. */
	private static final String[] TRAFFIC_CARS = { "car_1", "car_3", "car_4", "car_5", "car_6" };

	private static Race.RaceType sRaceType;

	/**
	 * Builds the race of desc in scene: loads the track, the cars and the road models, lays the
	 * walls and speed pads and makes the race with its systems. The level's race type decides
	 * the race data and systems: a timing race (time limit SelectMapConfig.TIMING_TIMES) has
	 * traffic cars (the NPCs, with the models TRAFFIC_CARS), an elimination race ELIMINATE_NPCS
	 * NPCs and the level's intervals.
	 */
	public static Race buildRace(SceneRoad scene, RaceDescriptor desc) {
		sRaceType = RuntimeGameInfo.getInstance().getRaceInfo().getRaceType();
		Context context = scene.getGameContext().getContext();
		NamedNodeMap level = findLevel(context, desc.cupIndex);
		XmlParser track = open(context, TRACK_DIR + attr(level, "track") + ".xml");
		NamedNodeMap trackAttrs = track.getNodes("track").item(0).getAttributes();
		float y = number(trackAttrs, "y");

		mEnv = new RaceEnv(attr(trackAttrs, "model"), attr(trackAttrs, "texture"), attr(trackAttrs, "sky"),
				(int) number(level, "laps"));
		AllRotation = number(trackAttrs, "rotation");
		Object3DName.START_DIR = attr(trackAttrs, "startDir");
		Limit_UseTime = 0;

		NodeList grid = track.getNodes("grid");
		CarData carData = RuntimeGameInfo.getInstance().getCarData();
		int playerCar = RuntimeGameInfo.getInstance().getPlayerData().getEquipCarInfo().getCarIndex();
		CarAttribute player = carData.getCarAttributeClone(playerCar);
		player.position = point(grid.item(0).getAttributes(), y);

		float npcSpeed = number(level, "npcSpeed");
		int npcNum = grid.getLength() - 1;
		if (sRaceType == Race.RaceType.ELIMINATE) {
			npcNum = Math.min(npcNum, ELIMINATE_NPCS);
		}
		CarAttribute[] npcs = new CarAttribute[npcNum];
		for (int i = 0; i < npcs.length; i++) {
			CarAttribute car = carData.getCarAttributeClone((playerCar + 1 + i) % Init.ALL_CAR.size());
			String model = sRaceType == Race.RaceType.TIMING ? TRAFFIC_CARS[i % TRAFFIC_CARS.length] : car.model;
			String texture = sRaceType == Race.RaceType.TIMING ? model : car.texture;
			npcs[i] = new CarAttribute(model, texture, car.maxSpeed[0] * npcSpeed, car.acc[0],
					car.maxRotationSpeed[0], point(grid.item(i + 1).getAttributes(), y), car.triggerRate);
		}

		WayPoint[] wayPoints = readWayPoints(track, y);
		NormalRaceData.Obstacle[] obstacles = readObstacles(track);
		NormalRaceData raceData;
		RaceSystemFactory factory;
		if (sRaceType == Race.RaceType.TIMING) {
			long timeTotal = SelectMapConfig.TIMING_TIMES[desc.cupIndex - 1] * 1000L;
			raceData = new TimingRaceData(mEnv, timeTotal, wayPoints, player, npcs, timingObstacles(obstacles));
			factory = new TimingRaceSystemFactory();
		} else if (sRaceType == Race.RaceType.ELIMINATE) {
			String[] seconds = attr(level, "intervals").trim().split("\\s+");
			long[] intervals = new long[seconds.length];
			for (int i = 0; i < seconds.length; i++) {
				intervals[i] = (long) (Float.parseFloat(seconds[i]) * 1000);
			}
			raceData = new EliminateRaceData(mEnv, player, npcs, intervals, wayPoints, obstacles);
			factory = new EliminateRaceSystemFactory();
		} else {
			raceData = new NormalRaceData(mEnv, player, npcs, wayPoints, obstacles);
			factory = new NormalRaceSystemFactory();
		}
		((RaceData) raceData).init(scene);

		World world = scene.getGameContext().getWorld();
		layWalls(track, world, y);
		layPads(track, raceData.accTriggers, y);
		int npcItems = (int) number(level, "npcItems");
		for (GameEntity npc : raceData.npcCars) {
			((ComAI) npc.getComponent(Component.ComponentType.AI)).getAiAttribute().addItemUsageTimes(1, npcItems);
		}

		NormalRace race = new NormalRace(scene.getGameContext(), raceData);
		race.build(factory);
		return race;
	}

	/**
	 * Brings the coins and prop boxes picked up so far back, each to its own place (a car crossed
	 * the start line).
	 */
	public static void ResetObstacle() {
		if (sRaceType == Race.RaceType.TIMING) {
			for (TimingRaceData.Obstacle obstacle : TimingRaceData.Timing_getObstacles()) {
				if ("coin".equals(obstacle.type) || "prop".equals(obstacle.type)) {
					obstacle.object.setVisibility(true);
					obstacle.object.clearTranslation();
				}
			}
			return;
		}
		NormalRaceData.Obstacle[] obstacles = NormalRaceData.Normal_getObstacles();
		if (obstacles == null) {
			return;
		}
		for (NormalRaceData.Obstacle obstacle : obstacles) {
			if ("coin".equals(obstacle.type) || "prop".equals(obstacle.type)) {
				obstacle.object.setVisibility(true);
				obstacle.object.clearTranslation();
				NormalAISystem.lowerOnCityTrack(obstacle.object);
			}
		}
	}

	private static NamedNodeMap findLevel(Context context, int id) {
		NodeList levels = open(context, LEVELS_FILE).getNodes("level");
		for (int i = 0; i < levels.getLength(); i++) {
			NamedNodeMap level = levels.item(i).getAttributes();
			if ((int) number(level, "id") == id) {
				return level;
			}
		}
		throw new RuntimeException("no level " + id + " in " + LEVELS_FILE);
	}

	private static WayPoint[] readWayPoints(XmlParser track, float y) {
		NodeList nodes = track.getNodes("waypoint");
		int n = nodes.getLength();
		WayPoint[] wayPoints = new WayPoint[n];
		for (int i = 0; i < n; i++) {
			wayPoints[i] = new WayPoint();
			wayPoints[i].setWayPoint(point(nodes.item(i).getAttributes(), y));
		}
		for (int i = 0; i < n; i++) {
			SimpleVector here = wayPoints[i].getWayPoint();
			SimpleVector next = wayPoints[(i + 1) % n].getWayPoint();
			wayPoints[i].setDistance(here.distance(next));
			wayPoints[i].setNormal(new SimpleVector(0, 1, 0));
		}
		// Curve handles (ComWayPoint.getCurve): the points two ahead and two behind.
		for (int i = 0; i < n; i++) {
			wayPoints[i].setHelperNext(wayPoints[(i + 2) % n].getWayPoint());
			wayPoints[i].setHelperPrev(wayPoints[(i + n - 2) % n].getWayPoint());
		}
		return wayPoints;
	}

	private static NormalRaceData.Obstacle[] readObstacles(XmlParser track) {
		NodeList nodes = track.getNodes("obstacle");
		if (nodes.getLength() == 0) {
			return null;
		}
		NormalRaceData.Obstacle[] obstacles = new NormalRaceData.Obstacle[nodes.getLength()];
		for (int i = 0; i < obstacles.length; i++) {
			NamedNodeMap attrs = nodes.item(i).getAttributes();
			NormalRaceData.Obstacle obstacle = new NormalRaceData.Obstacle();
			obstacle.type = attr(attrs, "type");
			obstacle.x = number(attrs, "x");
			obstacle.z = number(attrs, "z");
			obstacle.rx = optional(attrs, "rx");
			obstacle.ry = optional(attrs, "ry");
			obstacle.rz = optional(attrs, "rz");
			obstacles[i] = obstacle;
		}
		return obstacles;
	}

	/** The track's obstacles for a timing race (none: an empty array). */
	private static TimingRaceData.Obstacle[] timingObstacles(NormalRaceData.Obstacle[] obstacles) {
		int n = obstacles == null ? 0 : obstacles.length;
		TimingRaceData.Obstacle[] result = new TimingRaceData.Obstacle[n];
		for (int i = 0; i < n; i++) {
			result[i] = new TimingRaceData.Obstacle();
			result[i].type = obstacles[i].type;
			result[i].x = obstacles[i].x;
			result[i].z = obstacles[i].z;
			result[i].rx = obstacles[i].rx;
			result[i].ry = obstacles[i].ry;
			result[i].rz = obstacles[i].rz;
		}
		return result;
	}

	/**
	 * Lays the wall blocks: the "bar" model itself becomes the first block, copies of it the
	 * others. The blocks block the cars that check for collisions (the player).
	 */
	private static void layWalls(XmlParser track, World world, float y) {
		Object3D bar = Res.object3d.get("bar");
		List<SimpleVector> blocks = new ArrayList<SimpleVector>();
		NodeList walls = track.getNodes("wall");
		float size = 0;
		for (int w = 0; w < walls.getLength(); w++) {
			NamedNodeMap attrs = walls.item(w).getAttributes();
			size = number(attrs, "size");
			String[] points = attr(attrs, "points").trim().split("\\s+");
			for (int i = 0; i < points.length; i++) {
				String[] a = points[i].split(",");
				String[] b = points[(i + 1) % points.length].split(",");
				float ax = Float.parseFloat(a[0]), az = Float.parseFloat(a[1]);
				float bx = Float.parseFloat(b[0]), bz = Float.parseFloat(b[1]);
				int steps = (int) Math.ceil(Math.hypot(bx - ax, bz - az) / (size / 2));
				for (int s = 0; s < steps; s++) {
					blocks.add(new SimpleVector(ax + (bx - ax) * s / steps, y, az + (bz - az) * s / steps));
				}
			}
		}
		float[] box = bar.getMesh().getBoundingBox();
		bar.setScale(size / (box[1] - box[0]));
		bar.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		for (int i = 0; i < blocks.size(); i++) {
			Object3D block = i == 0 ? bar : Util3D.clone(bar, true, true);
			block.setOrigin(blocks.get(i));
			if (i > 0) {
				block.setVisibility(true);
				world.addObject(block);
			}
		}
	}

	private static void layPads(XmlParser track, Object3D[] pads, float y) {
		NodeList nodes = track.getNodes("pad");
		for (int i = 0; i < nodes.getLength() && i < pads.length; i++) {
			NamedNodeMap attrs = nodes.item(i).getAttributes();
			float[] box = pads[i].getMesh().getBoundingBox();
			pads[i].setScale(number(attrs, "size") / (box[1] - box[0]));
			pads[i].setOrigin(point(attrs, y));
		}
	}

	private static XmlParser open(Context context, String path) {
		Res.LoadInfo file = Res.getLoadInfo(path);
		return new XmlParser(Res.loadFile(context, file.loadFile, file.loadType));
	}

	private static SimpleVector point(NamedNodeMap attrs, float y) {
		return new SimpleVector(number(attrs, "x"), y, number(attrs, "z"));
	}

	private static String attr(NamedNodeMap attrs, String name) {
		return attrs.getNamedItem(name) == null ? null : attrs.getNamedItem(name).getNodeValue();
	}

	private static float number(NamedNodeMap attrs, String name) {
		String value = attr(attrs, name);
		if (value == null) {
			throw new RuntimeException("missing track attribute: " + name);
		}
		return Float.parseFloat(value);
	}

	private static float optional(NamedNodeMap attrs, String name) {
		String value = attr(attrs, name);
		return value == null ? 0 : Float.parseFloat(value);
	}
}
