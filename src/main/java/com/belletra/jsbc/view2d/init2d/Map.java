package com.belletra.jsbc.view2d.init2d;

import java.util.List;

/**
 * One level of record/map.xml (&lt;map id&gt;): its name image, its rewards and its race variants
 * (MapModel, at most three). Read by Init.ReadMap into Init.ALL_MAP.
 */
public class Map {

	private int id;
	private int nameImg;
	private int rewordGold;
	private int rewordFrag;
	private int rewordMissile;
	private int rewordMine;
	private int rewordDefense;
	private int rewordSpeedup;
	private int rewordBigBomb;
	private int rewordOil;
	private int door;
	/** Stays null until the first model is added. */
	private List<MapModel> mapModels;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/** Drawable id of the level name (0 when the name is not a drawable). */
	public void setNameImg(int nameImg) {
		this.nameImg = nameImg;
	}

	public void setRewordGold(int rewordGold) {
		this.rewordGold = rewordGold;
	}

	public void setRewordFrag(int rewordFrag) {
		this.rewordFrag = rewordFrag;
	}

	public void setRewordMissile(int rewordMissile) {
		this.rewordMissile = rewordMissile;
	}

	public void setRewordMine(int rewordMine) {
		this.rewordMine = rewordMine;
	}

	public void setRewordDefense(int rewordDefense) {
		this.rewordDefense = rewordDefense;
	}

	public void setRewordSpeedup(int rewordSpeedup) {
		this.rewordSpeedup = rewordSpeedup;
	}

	public void setRewordBigBomb(int rewordBigBomb) {
		this.rewordBigBomb = rewordBigBomb;
	}

	public void setRewordOil(int rewordOil) {
		this.rewordOil = rewordOil;
	}

	public void setDoor(int door) {
		this.door = door;
	}

	public List<MapModel> getMapModels() {
		return mapModels;
	}

	public void setMapModels(List<MapModel> mapModels) {
		this.mapModels = mapModels;
	}
}
