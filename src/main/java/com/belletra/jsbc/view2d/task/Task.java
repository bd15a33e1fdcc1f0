package com.belletra.jsbc.view2d.task;

/**
 * A challenge of a level's race variant (&lt;task id&gt; in record/map.xml): its type and subtype
 * (checked by play.TaskSystem), its parameter, its cup prize, its name and description.
 */
public class Task {

	private int id;
	private int mapid;
	private int modelindex;
	private int type;
	private int subType;
	private String des;
	private int param;
	private int cup;
	private String name;

	/** The task id, 1-based within its model. */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMapid() {
		return mapid;
	}

	public void setMapid(int mapid) {
		this.mapid = mapid;
	}

	public int getModelindex() {
		return modelindex;
	}

	public void setModelindex(int modelindex) {
		this.modelindex = modelindex;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSubType() {
		return subType;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public int getParam() {
		return param;
	}

	public void setParam(int param) {
		this.param = param;
	}

	/** Cups won for completing the task. */
	public int getCup() {
		return cup;
	}

	public void setCup(int cup) {
		this.cup = cup;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
