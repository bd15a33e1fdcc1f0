package com.belletra.jsbc.play.components;

import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.buff.Buff;

import java.util.ArrayList;
import java.util.List;

/**
 * The buffs on a car, at most one of each type. A new buff starts at once; one of a type that
 * is already on is handed to the running one (Buff.reAdded). update() counts them down and stops
 * those whose time is up.
 */
public class ComBuff extends Component {

	private final List<Buff> mBuffs = new ArrayList<Buff>();

	public void addBuff(Buff buff) {
		Buff old = getBuff(buff.getType());
		if (old != null) {
			old.reAdded(buff);
		} else {
			mBuffs.add(buff);
			buff.start(getParentGameEntity());
		}
	}

	public boolean hasBuff(Buff.BuffType type) {
		return getBuff(type) != null;
	}

	/** The running buff of this type, or null. */
	public Buff getBuff(Buff.BuffType type) {
		for (int i = 0; i < mBuffs.size(); i++) {
			if (mBuffs.get(i).getType() == type) {
				return mBuffs.get(i);
			}
		}
		return null;
	}

	public void update(long delta) {
		for (int i = mBuffs.size() - 1; i >= 0; i--) {
			Buff buff = mBuffs.get(i);
			if (buff.tick(delta)) {
				mBuffs.remove(i);
				buff.stop(getParentGameEntity());
			}
		}
	}

	/** Stops every buff. */
	@Override
	public void reset() {
		for (int i = mBuffs.size() - 1; i >= 0; i--) {
			mBuffs.remove(i).stop(getParentGameEntity());
		}
	}

	@Override
	public ComponentType getType() {
		return ComponentType.BUFF;
	}
}
