package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.components.ComAI;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.util.Handler2D;
import com.threed.jpct.SimpleVector;

/**
 * Feeds the race HUD (through Handler2D) each frame: the player's speed, race time (the time left
 * in a timing race, and in an elimination race the time left of the interval), place and lap,
 * and every car's progress on the small map (its share of the race's distance, by waypoints). In
 * those two races it counts the last seconds down (see updateTimeoutWarning). It also shows the
 * tasks reached during the race (message 3700).
 */
public class View2DSystem extends RaceGameSystem implements Race.MessageListener {

	private final NormalRaceData mRaceData;
	private final RaceContext mRaceContext;
	private final ComMove mPlayerMove;
	private final ComScore mPlayerScore;
	/** Cars on the small map: the player, then the NPCs the HUD has room for. */
	private final GameEntity[] mCars;
	private final Race.RaceType mRaceType;
	private final boolean mCountDown;
	private final ComEffect mPlayerEffect;
	/** Whether the timeout warning flashes red. */
	private boolean mRed;
	private final SimpleVector mPos = new SimpleVector();

	public View2DSystem(NormalRace race) {
		super(race.getGameContext());
		mRaceData = race.getRaceData();
		mRaceContext = race.getRaceContext();
		mPlayerMove = (ComMove) mRaceData.playerCar.getComponent(Component.ComponentType.MOVE);
		mPlayerScore = (ComScore) mRaceData.playerCar.getComponent(Component.ComponentType.SCORE);
		mPlayerEffect = (ComEffect) mRaceData.playerCar.getComponent(Component.ComponentType.EFFECT);
		int onMap;
		mRaceType = RuntimeGameInfo.getInstance().getRaceInfo().getRaceType();
		mCountDown = mRaceType != Race.RaceType.NORMAL;
		switch (mRaceType) {
		case NORMAL:
			onMap = 6;
			break;
		case ELIMINATE:
			onMap = 5;
			break;
		default:
			onMap = 0;
			break;
		}
		mCars = new GameEntity[Math.min(onMap, mRaceData.npcNum) + 1];
		mCars[0] = mRaceData.playerCar;
		System.arraycopy(mRaceData.npcCars, 0, mCars, 1, mCars.length - 1);
		race.registerMessageListener(3700, this);
	}

	@Override
	public void handleMessage(int msgId, Object[] msgData) {
		Handler2D.showTaskSuccess((String) msgData[0]);
	}

	@Override
	public void reset() {
		Handler2D.updateTotalCircle(mRaceData.totalCircles);
		Handler2D.updateRankingTotal(mRaceData.npcNum + 1);
		Handler2D.updateCurrentCircle(0);
		Handler2D.updateTime(0, 0);
		Handler2D.updateSpeed(0);
		for (int i = 0; i < mCars.length; i++) {
			Handler2D.updateProgress(0, i - 1);
		}
		mPlayerEffect.showTimeoutWarning = ComEffect.START;
	}

	@Override
	protected void onFinishing() {
		// no warning after the race (the result systems hide the digits)
		mPlayerEffect.showTimeoutWarning = ComEffect.END;
		Handler2D.updateFlashTimeout(false, false);
	}

	@Override
	public void update(long delta) {
		// below 0 while a bump's brake and a hit come together; the HUD shows 0 then
		Handler2D.updateSpeed(Math.max(0, (int) mPlayerMove.getRealSpeed()));
		Handler2D.updateTime(mCountDown ? Math.max(0, mRaceContext.getRaceLeftTime()) : mRaceContext.getRaceTime(), 0);
		Handler2D.updateRanking(-1, mPlayerScore.ranking);
		Handler2D.updateCurrentCircle(Math.min(Math.max(mPlayerScore.getCircle(), 0), mRaceData.totalCircles - 1));
		for (int i = 0; i < mCars.length; i++) {
			Handler2D.updateProgress(getProgress(mCars[i]), i - 1);
		}
		if (mCountDown) {
			updateTimeoutWarning(mRaceContext.getRaceLeftTime());
		}
	}

	/**
	 * Fewer whole seconds left (of the time limit or the interval) than the HUD has gold digits
	 * (0 to 8): the digit of the seconds left over a flashing frame, red when the timeout would
	 * put the player out. Both go when the interval starts again; when a car is put out or the
	 * race ends, the result systems hide the digits and put the stage back to START.
	 */
	private void updateTimeoutWarning(long left) {
		boolean lastSeconds = left > 0 && left < 9000;
		if (mPlayerEffect.showTimeoutWarning == ComEffect.START && lastSeconds) {
			mPlayerEffect.showTimeoutWarning = ComEffect.SHOWING;
			mRed = playerGoesOut();
			Handler2D.updateFlashTimeout(true, mRed);
		} else if (mPlayerEffect.showTimeoutWarning == ComEffect.SHOWING && !lastSeconds) {
			mPlayerEffect.showTimeoutWarning = ComEffect.START;
			Handler2D.updateFlashTimeout(false, false);
			Handler2D.updateCountDown(-1);
		} else if (mPlayerEffect.showTimeoutWarning == ComEffect.SHOWING && playerGoesOut() != mRed) {
			mRed = !mRed;
			Handler2D.updateFlashTimeout(true, mRed);
		}
		if (mPlayerEffect.showTimeoutWarning == ComEffect.SHOWING) {
			Handler2D.updateCountDown((int) (left / 1000));
		}
	}

	/** Timing race: the limit puts the player out. Elimination race: when the player is last. */
	private boolean playerGoesOut() {
		if (mRaceType == Race.RaceType.TIMING) {
			return true;
		}
		int cars = 1;
		for (GameEntity npc : mRaceData.npcCars) {
			cars += ((ComAI) npc.getComponent(Component.ComponentType.AI)).isDeactivate() ? 0 : 1;
		}
		return mPlayerScore.ranking == cars;
	}

	/** How much of the race (all laps) the car has driven, 0..1, counted in waypoints passed. */
	private float getProgress(GameEntity car) {
		ComWayPoint wayPoint = (ComWayPoint) car.getComponent(Component.ComponentType.WAYPOINT);
		ComModel3D model = (ComModel3D) car.getComponent(Component.ComponentType.MODEL3D);
		int n = wayPoint.getLength();
		float segment = wayPoint.getLastWaypoint().getDistance();
		float left = model.getObject3d().getTransformedCenter(mPos).distance(wayPoint.getNextWaypoint().getWayPoint());
		float inSegment = Math.max(0, Math.min(1, 1 - left / segment));
		float progress = (wayPoint.getRound() * n + wayPoint.getNextIndex() - 1 + inSegment)
				/ (mRaceData.totalCircles * n);
		return Math.max(0, Math.min(1, progress));
	}
}
