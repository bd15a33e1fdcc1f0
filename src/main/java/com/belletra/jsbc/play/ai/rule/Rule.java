package com.belletra.jsbc.play.ai.rule;

import java.util.ArrayList;
import java.util.List;

/**
 * An AI rule: when all its conditions hold, its actions run.
 */
public class Rule {

	public interface Condition {
		boolean check(long timeStep);

		void onAddedToRule(Rule rule);
	}

	public interface Action {
		void run(long timeStep);
	}

	private final List<Condition> mConditions = new ArrayList<Condition>();
	private final List<Action> mActions = new ArrayList<Action>();

	public void addCondition(Condition condition) {
		mConditions.add(condition);
		condition.onAddedToRule(this);
	}

	public void addAction(Action action) {
		mActions.add(action);
	}

	/** Checks the conditions in order (stopping at the first that fails) and runs the actions if all hold. */
	public boolean update(long timeStep) {
		for (int i = 0; i < mConditions.size(); i++) {
			if (!mConditions.get(i).check(timeStep)) {
				return false;
			}
		}
		for (int i = 0; i < mActions.size(); i++) {
			mActions.get(i).run(timeStep);
		}
		return true;
	}
}
