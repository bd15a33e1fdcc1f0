package com.belletra.jsbc.play;

import android.view.MotionEvent;

import com.belletra.f3d.context.GameContext;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛: one race in the 3D scene. It keeps the race data, the race context (time and task
 * counters), the state and the systems a RaceSystemFactory built, in their update order, and
 * passes the scene's frames, touches, messages and lifecycle on to them. Everything runs on the
 * GL thread.
 * <p>
 * Messages it handles itself: 3501 starts the race (sent when the countdown ends), 3502 restarts
 * it from the grid, 3503 pauses and 3504 resumes it. Other ids go to the listeners registered
 * for them; an id without listener is ignored.
 */
public abstract class Race {

	/** 比赛类型: 普通赛, 淘汰赛, 计时赛 (level model types 1, 2, 3). */
	public enum RaceType {
		NORMAL, ELIMINATE, TIMING
	}

	/** READY: on the grid (countdown); START: racing; FINISHING: the result is in, cars still roll. */
	public enum State {
		READY, START, FINISHING
	}

	public interface MessageListener {
		void handleMessage(int msgId, Object[] msgData);
	}

	public interface TouchListener {
		void onTouch(MotionEvent event);
	}

	public interface QueryListener {
		Object onQuery(int queryId, Object[] data);
	}

	public static final int MSG_START = 3501;
	public static final int MSG_RESTART = 3502;
	public static final int MSG_PAUSE = 3503;
	public static final int MSG_RESUME = 3504;

	private final GameContext mGameContext;
	private final RaceData mRaceData;
	private final RaceContext mRaceContext = new RaceContext();
	private final List<RaceGameSystem> mSystems = new ArrayList<RaceGameSystem>();
	private final List<TouchListener> mTouchListeners = new ArrayList<TouchListener>();
	private final List<Integer> mMessageIds = new ArrayList<Integer>();
	private final List<MessageListener> mMessageListeners = new ArrayList<MessageListener>();
	private final List<Integer> mQueryIds = new ArrayList<Integer>();
	private final List<QueryListener> mQueryListeners = new ArrayList<QueryListener>();
	private State mState = State.READY;
	private boolean mPaused;

	protected Race(GameContext context, RaceData raceData) {
		mGameContext = context;
		mRaceData = raceData;
	}

	/**
	 * Builds the race's systems with factory (in its order), creates them and puts everything in
	 * its starting place. Called once, by RaceManager.
	 */
	public final void build(RaceSystemFactory factory) {
		factory.buildSystems(this, mSystems);
		for (RaceGameSystem system : mSystems) {
			system.onCreate();
		}
		reset();
	}

	/** Puts the race back on the grid: state READY, not paused, every system reset. */
	public void reset() {
		mState = State.READY;
		mPaused = false;
		for (RaceGameSystem system : mSystems) {
			system.reset();
		}
	}

	public void start() {
		if (mState == State.READY) {
			mState = State.START;
		}
	}

	/** The result is in: state FINISHING, and every system hears onFinishing(). */
	public void finish() {
		if (mState != State.FINISHING) {
			mState = State.FINISHING;
			for (RaceGameSystem system : mSystems) {
				system.onFinishing();
			}
		}
	}

	public GameContext getGameContext() {
		return mGameContext;
	}

	public RaceData getRaceData() {
		return mRaceData;
	}

	public RaceContext getRaceContext() {
		return mRaceContext;
	}

	/** Updates, in order, every enabled system that runs in the current state (none while paused). */
	public void update(long deltaTime) {
		if (mPaused) {
			return;
		}
		for (int i = 0; i < mSystems.size(); i++) {
			RaceGameSystem system = mSystems.get(i);
			if (system.isEnable() && system.canUpdate(mState)) {
				system.update(deltaTime);
			}
		}
	}

	public void onPostDraw(World world, FrameBuffer frameBuffer, long elapsedMS) {
		for (int i = 0; i < mSystems.size(); i++) {
			mSystems.get(i).onPostDraw(world, frameBuffer, elapsedMS);
		}
	}

	/** Hands a touch to every touch listener; touches are dropped while paused. */
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (mPaused) {
			return false;
		}
		for (TouchListener listener : mTouchListeners) {
			listener.onTouch(event);
		}
		return !mTouchListeners.isEmpty();
	}

	public void handleMessage(int msgId, Object[] data) {
		switch (msgId) {
		case MSG_START:
			start();
			break;
		case MSG_RESTART:
			reset();
			break;
		case MSG_PAUSE:
			mPaused = true;
			break;
		case MSG_RESUME:
			mPaused = false;
			break;
		default:
			for (int i = 0; i < mMessageIds.size(); i++) {
				if (mMessageIds.get(i) == msgId) {
					mMessageListeners.get(i).handleMessage(msgId, data);
				}
			}
			break;
		}
	}

	/** The answer of the first listener registered for queryId, or null if there is none. */
	public Object query(int queryId, Object[] params) {
		for (int i = 0; i < mQueryIds.size(); i++) {
			if (mQueryIds.get(i) == queryId) {
				return mQueryListeners.get(i).onQuery(queryId, params);
			}
		}
		return null;
	}

	public void registerMessageListener(int msgId, MessageListener listener) {
		mMessageIds.add(msgId);
		mMessageListeners.add(listener);
	}

	public void registerTouchListener(TouchListener listener) {
		mTouchListeners.add(listener);
	}

	public void registerQueryListener(int queryId, QueryListener listener) {
		mQueryIds.add(queryId);
		mQueryListeners.add(listener);
	}

	public void onPause() {
		for (RaceGameSystem system : mSystems) {
			system.onPause();
		}
	}

	public void onResume() {
		for (RaceGameSystem system : mSystems) {
			system.onResume();
		}
	}

	public void onDestroy() {
		for (RaceGameSystem system : mSystems) {
			system.onDestroy();
		}
		mSystems.clear();
		mTouchListeners.clear();
		mMessageIds.clear();
		mMessageListeners.clear();
		mQueryIds.clear();
		mQueryListeners.clear();
		mRaceData.onDestroy();
	}
}
