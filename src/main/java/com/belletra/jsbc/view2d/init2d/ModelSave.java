package com.belletra.jsbc.view2d.init2d;

import java.io.Serializable;

/**
 * Saved progress of one race variant of a level: the ids of its completed tasks (0 = empty slot)
 * and the best finishing place reached (0 = none yet).
 */
public class ModelSave implements Serializable {

	private static final long serialVersionUID = 1L;

	private int modelindex;
	private int[] successTaskId;
	private int ranking;

	public int getModelindex() {
		return modelindex;
	}

	public void setModelindex(int modelindex) {
		this.modelindex = modelindex;
	}

	public int[] getSuccessTaskId() {
		return successTaskId;
	}

	public void setSuccessTaskId(int[] successTaskId) {
		this.successTaskId = successTaskId;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}
}
