package com.belletra.jsbc.view2d.init2d;

import com.belletra.jsbc.view2d.task.Task;

/**
 * A race variant of a level (&lt;model index&gt; in record/map.xml): its type (1 race,
 * 2 elimination, 3 timing), its icon, its place on the level map (pos 11, 12, 21, 22, 23, 31 or
 * 32), the one/two/three star thresholds, the cup reward and up to three tasks.
 */
public class MapModel {

	private int id;
	private int type;
	private int modelImg;
	private int pos;
	private int one;
	private int two;
	private int three;
	private int cup;
	private Task[] allTasks;

	/** The model index, 1-based. */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setModelImg(int modelImg) {
		this.modelImg = modelImg;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public void setOne(int one) {
		this.one = one;
	}

	public void setTwo(int two) {
		this.two = two;
	}

	public void setThree(int three) {
		this.three = three;
	}

	public void setCup(int cup) {
		this.cup = cup;
	}

	/** Indexed by task id - 1; null when the model has no tasks tag. */
	public Task[] getAllTasks() {
		return allTasks;
	}

	public void setAllTasks(Task[] allTasks) {
		this.allTasks = allTasks;
	}
}
