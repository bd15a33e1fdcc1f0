package com.belletra.jsbc.play.data;

/**
 * One AI profile from an ai element of config/config.xml: its speed bands (rubber-banding against
 * the player) and its item rules.
 */
public class AiData {

	/**
	 * A speed band: from startWaypoint on (ahead of or behind the player), every unitWaypoint
	 * waypoints multiply the speed once more by speedMulti.
	 */
	public class Speed {
		private boolean mBeAheadPlayer;
		private int mStartWaypoint;
		private int mUnitWaypoint;
		private float mSpeedMulti;

		public void setBeAheadPlayer(boolean beAheadPlayer) {
			mBeAheadPlayer = beAheadPlayer;
		}

		public int getStartWaypoint() {
			return mStartWaypoint;
		}

		public void setStartWaypoint(int startWaypoint) {
			mStartWaypoint = startWaypoint;
		}

		public int getUnitWaypoint() {
			return mUnitWaypoint;
		}

		public void setUnitWaypoint(int unitWaypoint) {
			mUnitWaypoint = unitWaypoint;
		}

		public float getSpeedMulti() {
			return mSpeedMulti;
		}

		public void setSpeedMulti(float speedMulti) {
			mSpeedMulti = speedMulti;
		}
	}

	/**
	 * An item rule: the items an AI car carries, each with its own carry count and cooldown.
	 */
	public class Rule {
		private Property[] mProperties;

		/**
		 * One item kind of the rule. The cooldown is in ms.
		 */
		public abstract class Property {
			private int mCarry;
			private long mCooldown;

			/** Item type: 1 missile, 2 mine, 3 shield, 4 speed-up, 5 big. */
			public abstract int getType();

			public int getCarry() {
				return mCarry;
			}

			public void setCarry(int carry) {
				mCarry = carry;
			}

			public long getCooldown() {
				return mCooldown;
			}

			public void setCooldown(long cooldown) {
				mCooldown = cooldown;
			}
		}

		public class Missle extends Property {
			@Override
			public int getType() {
				return 1;
			}
		}

		public class Mine extends Property {
			private int mWaypoint;

			@Override
			public int getType() {
				return 2;
			}

			public void setWaypoint(int waypoint) {
				mWaypoint = waypoint;
			}

			/** The waypoint at which the mine is dropped. */
			public int getWaypoint() {
				return mWaypoint;
			}
		}

		public class Shield extends Property {
			@Override
			public int getType() {
				return 3;
			}
		}

		/**
		 * Mode 0 by default; mode 1 (with a waypoint) when the config gives one.
		 */
		public class Speedup extends Property {
			private int mMode;
			private int mWaypoint;

			@Override
			public int getType() {
				return 4;
			}

			public void setMode(int mode) {
				mMode = mode;
			}

			public void setWaypoint(int waypoint) {
				mWaypoint = waypoint;
			}

			public int getMode() {
				return mMode;
			}

			/** In mode 1, the waypoint at which the speed-up is used. */
			public int getWaypoint() {
				return mWaypoint;
			}
		}

		/**
		 * Mode 0 by default; mode 1 (with a behind time in ms) when the config gives one.
		 */
		public class Big extends Property {
			private int mMode;
			private int mBehindTime;

			@Override
			public int getType() {
				return 5;
			}

			public void setMode(int mode) {
				mMode = mode;
			}

			public void setBehindTime(int behindTime) {
				mBehindTime = behindTime;
			}

			public int getMode() {
				return mMode;
			}

			/** In mode 1, how long (ms) the car must have been behind the player before using it. */
			public int getBehindTime() {
				return mBehindTime;
			}
		}

		public void setProperties(Property[] properties) {
			mProperties = properties;
		}

		public Property[] getProperties() {
			return mProperties;
		}
	}

	private Speed[] mSpeeds;
	private Rule[] mRules;

	public AiData() {
	}

	/**
	 * In config order; AiDataInstance.calcSpeedMulti reads the first two.
	 */
	public Speed[] getSpeeds() {
		return mSpeeds;
	}

	public void setSpeeds(Speed[] speeds) {
		mSpeeds = speeds;
	}

	public void setRules(Rule[] rules) {
		mRules = rules;
	}

	public Rule[] getRules() {
		return mRules;
	}
}
