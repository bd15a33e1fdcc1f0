/*
 * Loads the game's fixed catalogues and the player's progress record. Four static readers
 * (ReadCar, ReadPlayer, ReadMap, readShop) each pull-parse one bundled XML asset into a shared
 * static list. Each reader builds one object per container tag and fills it from the child tags
 * that follow. Player progress comes from one of two places: the bundled player.xml, through
 * readPlayerInfo, which fills a fresh PlayerInfo.Info and then applies fixed starting values; or
 * the private file written by save, which holds a four-byte VERSION followed by Base64 text of a
 * Java-serialized Info. load and reload hand singleton creation to PlayerInfo, and each catalogue
 * list stays null until its reader has run.
 */
package com.belletra.jsbc.view2d.init2d;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.ZLog;
import com.belletra.jsbc.view2d.skill.Skill;
import com.belletra.jsbc.view2d.task.Task;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Init {
	/**
	 * Both save overloads write this as a big-endian four-byte int at the start of the save file.
	 */
	public static final int VERSION = 4;
	/**
	 * Name of the private app file, used with openFileOutput and openFileInput, that holds the
	 * serialized progress.
	 */
	public static final String RECORD_SAVING_FILE = "playerData";
	/**
	 * The record/ paths are relative to the assets folder and are opened through the AssetManager.
	 */
	public static final String RECORD_CAR_FILE = "record/car.xml";
	public static final String RECORD_SHOP_FILE = "record/shop.xml";
	public static final String RECORD_MAP_FILE = "record/map.xml";
	public static final String RECORD_PLAYER_FILE = "record/driver.xml";
	public static final String RECORD_PLAYINFO_FILE = "record/player.xml";
	/**
	 * Each ALL_ list is null until its reader runs. The reader assigns a new list at the document
	 * start, so calling it again replaces the earlier contents rather than appending to them.
	 */
	public static List<Player> ALL_PLAYER = null;
	public static List<Map> ALL_MAP = null;
	public static List<Car> ALL_CAR = null;
	public static List<ShopItem> ALL_SHOP_ITEMS = null;

	public static boolean DontPauseBGMusic = false;

	/**
	 * Building the Info is left entirely to PlayerInfo.createSingleton; this method only forwards
	 * the Context.
	 */
	public static void load(Context context) {

		PlayerInfo.createSingleton(context);
	}

	/**
	 * Builds a new Info from the bundled player.xml. Any I/O or parse failure is rethrown
	 * unchecked, so the caller gets either a filled Info or an exception.
	 */
	public static PlayerInfo.Info loadFromAssetsFile(Context context) {

		PlayerInfo.Info info = new PlayerInfo.Info();
		try {
			InputStream in = context.getAssets().open(Init.RECORD_PLAYINFO_FILE);
			readPlayerInfo(in, info);
			in.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return info;
	}

	/**
	 * Returns null rather than throwing when the save file is missing or unreadable. The
	 * RuntimeException raised by loadInfoFromStream is also an Exception, so the catch below
	 * handles it too.
	 */
	public static PlayerInfo.Info loadFromSavedFile(Context context) {
		PlayerInfo.Info ret = null;

		ZLog.d("wyl", "loadInfo0 " + ret);
		// openFileInput throws FileNotFoundException when no save exists yet, which leads to the
		// null result.
		try (FileInputStream in = context.openFileInput(RECORD_SAVING_FILE)) {
			File file = context.getFileStreamPath(RECORD_SAVING_FILE);
			// The file length sizes the read buffer; when it reports zero or less, the buffer
			// falls back to 8000 bytes.
			long data_length = file.length();
			if (data_length <= 0) {
				data_length = 8000;
			}
			ret = loadInfoFromStream(context, in, data_length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/** 读取车的xml */
	public static void ReadCar(Context mContext) {
		// car holds the element being built between its opening and closing car tags. A child tag
		// seen outside a car element hits a null car and ends in the RuntimeException below.
		Car car = null;
		int i = 0;
		String temp[] = null;
		float fl[] = null;
		int ins[] = null;
		try {
			InputStream in = mContext.getAssets().open(RECORD_CAR_FILE);
			// Each leaf tag is read with nextText, which leaves the parser on that tag's END_TAG.
			// The following parser.next() steps past it, so the END_TAG case below only sees
			// container tags such as car.
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					ALL_CAR = new ArrayList<Car>();
					break;
				case XmlPullParser.START_TAG:
					// This check is not chained to the field checks below, so a car tag also runs
					// through them and matches none.
					if ("car".equals(parser.getName())) {
						car = new Car();
					}
					if ("id".equals(parser.getName())) {
						car.setId(Integer.parseInt(parser.nextText()));
					} else if ("img".equals(parser.getName())) {
						// getIdentifier maps the text to a drawable resource id in this package
						// and returns 0 when no such drawable exists.
						car.setImg(mContext.getResources().getIdentifier(parser.nextText(), "drawable", mContext.getPackageName()));
					} else if ("max_speed".equals(parser.getName())) {
						// Multi-value fields are underscore-separated. For example, the text
						// 120_135.5_150 becomes the float array {120.0, 135.5, 150.0}, and a
						// non-numeric part throws NumberFormatException.
						temp = parser.nextText().split("_");
						fl = new float[temp.length];
						for (i = 0; i < temp.length; i++) {
							fl[i] = Float.parseFloat(temp[i]);
						}
						car.setMax_speed(fl);
					} else if ("acceleration".equals(parser.getName())) {
						temp = parser.nextText().split("_");
						fl = new float[temp.length];
						for (i = 0; i < temp.length; i++) {
							fl[i] = Float.parseFloat(temp[i]);
						}
						car.setAcceleration(fl);
					} else if ("control".equals(parser.getName())) {
						temp = parser.nextText().split("_");
						fl = new float[temp.length];
						for (i = 0; i < temp.length; i++) {
							fl[i] = Float.parseFloat(temp[i]);
						}
						car.setControl(fl);
					} else if ("price".equals(parser.getName())) {
						// Integer lists split the same way, so 100_200 gives {100, 200}. An empty
						// text splits into one empty part, which fails in parseInt.
						temp = parser.nextText().split("_");
						ins = new int[temp.length];
						for (i = 0; i < temp.length; i++) {
							ins[i] = Integer.parseInt(temp[i]);
						}
						car.setPrice(ins);
					} else if ("name".equals(parser.getName())) {
						// The name is stored as a drawable id, not as text, and is looked up the
						// same way as img.
						car.setName(mContext.getResources().getIdentifier(parser.nextText(), "drawable", mContext.getPackageName()));
					} else if ("unlock_cups".equals(parser.getName())) {
						car.setUnlockCups(Integer.parseInt(parser.nextText()));
					} else if ("price_rmb".equals(parser.getName())) {
						car.setPriceRmb(Integer.parseInt(parser.nextText()));
					} else if ("enhance_price".equals(parser.getName())) {
						temp = parser.nextText().split("_");
						ins = new int[temp.length];
						for (i = 0; i < temp.length; i++) {
							ins[i] = Integer.parseInt(temp[i]);
						}
						car.setEnhancePrice(ins);
					} else if ("power".equals(parser.getName())) {
						temp = parser.nextText().split("_");
						ins = new int[temp.length];
						for (i = 0; i < temp.length; i++) {
							ins[i] = Integer.parseInt(temp[i]);
						}
						car.setPower(ins);
					}
					break;
				case XmlPullParser.END_TAG:
					if ("car".equals(parser.getName())) {
						// Finished cars are appended in document order, so a car's list position
						// follows the file, not its id value.
						ALL_CAR.add(car);
						car = null;
					}
					break;
				}
				eventType = parser.next();
			}
			in.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** 读取司机的xml */
	public static void ReadPlayer(Context mContext) {
		// Uses the same scheme as ReadCar, but is keyed on driver elements and stores into
		// ALL_PLAYER.
		Player player = null;
		int i = 0;
		int ins[] = null;
		float fl[] = null;
		String temp[] = null;
		try {
			InputStream in = mContext.getAssets().open(RECORD_PLAYER_FILE);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					ALL_PLAYER = new ArrayList<Player>();
					break;
				case XmlPullParser.START_TAG:
					if ("driver".equals(parser.getName())) {
						player = new Player();
					}
					if ("id".equals(parser.getName())) {
						player.setId(Integer.parseInt(parser.nextText()));
					} else if ("img".equals(parser.getName())) {
						player.setImg(mContext.getResources().getIdentifier(parser.nextText(), "drawable", mContext.getPackageName()));
					} else if ("citietime".equals(parser.getName())) {
						// citietime, acctime and shieldtime each become a float array split on
						// underscores, as in ReadCar.
						temp = parser.nextText().split("_");
						fl = new float[temp.length];
						for (i = 0; i < temp.length; i++) {
							fl[i] = Float.parseFloat(temp[i]);
						}
						player.setCitie_time(fl);
					} else if ("acctime".equals(parser.getName())) {
						temp = parser.nextText().split("_");
						fl = new float[temp.length];
						for (i = 0; i < temp.length; i++) {
							fl[i] = Float.parseFloat(temp[i]);
						}
						player.setAcc_time(fl);
					} else if ("shieldtime".equals(parser.getName())) {
						temp = parser.nextText().split("_");
						fl = new float[temp.length];
						for (i = 0; i < temp.length; i++) {
							fl[i] = Float.parseFloat(temp[i]);
						}
						player.setshield_time(fl);
					} else if ("price".equals(parser.getName())) {
						temp = parser.nextText().split("_");
						ins = new int[temp.length];
						for (i = 0; i < temp.length; i++) {
							ins[i] = Integer.parseInt(temp[i]);
						}
						player.setPrice(ins);
					} else if ("name".equals(parser.getName())) {
						player.setName(mContext.getResources().getIdentifier(parser.nextText(), "drawable", mContext.getPackageName()));
					} else if ("price_rmb".equals(parser.getName())) {
						player.setPriceRmb(Integer.parseInt(parser.nextText()));
					} else if ("enhance_price".equals(parser.getName())) {
						temp = parser.nextText().split("_");
						ins = new int[temp.length];
						for (i = 0; i < temp.length; i++) {
							ins[i] = Integer.parseInt(temp[i]);
						}
						player.setEnhancePrice(ins);
					} else if ("power".equals(parser.getName())) {
						temp = parser.nextText().split("_");
						ins = new int[temp.length];
						for (i = 0; i < temp.length; i++) {
							ins[i] = Integer.parseInt(temp[i]);
						}
						player.setPower(ins);
					}
					break;
				case XmlPullParser.END_TAG:
					if ("driver".equals(parser.getName())) {
						ALL_PLAYER.add(player);
						player = null;
					}
					break;
				}
				eventType = parser.next();
			}
			in.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** 读取地图的资源 */
	public static void ReadMap(Context mContext) {
		// map, mm, tasks and task are the objects open at each nesting level. mapid and modelindex
		// keep the ids of the enclosing map and model, so every task can record where it belongs.
		Map map = null;
		MapModel mm = null;
		Task[] tasks = null;
		Task task = null;
		int taskCount = 0;
		int mapid = 0, modelindex = 0;
		try {
			InputStream in = mContext.getAssets().open(RECORD_MAP_FILE);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					ALL_MAP = new ArrayList<Map>();
					break;
				case XmlPullParser.START_TAG:
					if ("map".equals(parser.getName())) {
						map = new Map();
						// The id comes from the first attribute of the map tag, whatever that
						// attribute's name; a map tag without attributes throws.
						mapid = Integer.parseInt(parser.getAttributeValue(0));
						map.setId(mapid);
					} else if ("name".equals(parser.getName())) {
						map.setNameImg(mContext.getResources().getIdentifier(parser.nextText(), "drawable", mContext.getPackageName()));
					} else if ("rewordgold".equals(parser.getName())) {
						map.setRewordGold(Integer.parseInt(parser.nextText()));
					} else if ("rewordfrag".equals(parser.getName())) {
						map.setRewordFrag(Integer.parseInt(parser.nextText()));
					} else if ("rewordMissile".equals(parser.getName())) {
						map.setRewordMissile(Integer.parseInt(parser.nextText()));
					} else if ("rewordMine".equals(parser.getName())) {
						map.setRewordMine(Integer.parseInt(parser.nextText()));
					} else if ("rewordDefense".equals(parser.getName())) {
						map.setRewordDefense(Integer.parseInt(parser.nextText()));
					} else if ("rewordSpeedup".equals(parser.getName())) {
						map.setRewordSpeedup(Integer.parseInt(parser.nextText()));
					} else if ("rewordBigBomb".equals(parser.getName())) {
						map.setRewordBigBomb(Integer.parseInt(parser.nextText()));
					} else if ("rewordOil".equals(parser.getName())) {
						map.setRewordOil(Integer.parseInt(parser.nextText()));
					} else if ("door".equals(parser.getName())) {
						map.setDoor(Integer.parseInt(parser.nextText()));
					} else if ("model".equals(parser.getName())) {
						mm = new MapModel();
						// The model's index is also kept in modelindex, which tasks parsed inside
						// this model copy.
						modelindex = Integer.parseInt(parser.getAttributeValue(0));
						mm.setId(modelindex);
					} else if ("type".equals(parser.getName())) {
						mm.setType(Integer.parseInt(parser.nextText()));
					} else if ("img".equals(parser.getName())) {
						mm.setModelImg(mContext.getResources().getIdentifier(parser.nextText(), "drawable", mContext.getPackageName()));
					} else if ("pos".equals(parser.getName())) {
						mm.setPos(Integer.parseInt(parser.nextText()));
					} else if ("one".equals(parser.getName())) {
						mm.setOne(Integer.parseInt(parser.nextText()));
					} else if ("two".equals(parser.getName())) {
						mm.setTwo(Integer.parseInt(parser.nextText()));
					} else if ("three".equals(parser.getName())) {
						mm.setThree(Integer.parseInt(parser.nextText()));
					} else if ("cup".equals(parser.getName())) {
						mm.setCup(Integer.parseInt(parser.nextText()));
					} else if ("tasks".equals(parser.getName())) {
						// Each tasks element gets a fresh three-slot array. A fourth task in one
						// element overflows it, and the index exception is rethrown as a
						// RuntimeException; fewer than three tasks leave trailing null slots.
						tasks = new Task[3];
						taskCount = 0;
					} else if ("task".equals(parser.getName())) {
						task = new Task();
						task.setMapid(mapid);
						task.setModelindex(modelindex);
						// A task takes its id from its own first attribute, and its map and model
						// ids from the elements enclosing it.
						task.setId(Integer.parseInt(parser.getAttributeValue(0)));
					} else if ("tasktype".equals(parser.getName())) {
						task.setType(Integer.parseInt(parser.nextText()));
					} else if ("subtype".equals(parser.getName())) {
						task.setSubType(Integer.parseInt(parser.nextText()));
					} else if ("des".equals(parser.getName())) {
						task.setDes(parser.nextText());
					} else if ("param".equals(parser.getName())) {
						task.setParam(Integer.parseInt(parser.nextText()));
					} else if ("prize".equals(parser.getName())) {
						// The prize value is stored through setCup.
						task.setCup(Integer.parseInt(parser.nextText()));
					} else if ("taskname".equals(parser.getName())) {
						task.setName(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("task".equals(parser.getName())) {
						// taskCount is the next free slot and is reset to 0 at each tasks start
						// tag.
						tasks[taskCount] = task;
						taskCount++;
						task = null;
					}
					if ("tasks".equals(parser.getName())) {
						// The filled array is attached to the current model when tasks closes,
						// then dropped so a later tasks element starts clean.
						mm.setAllTasks(tasks);
						tasks = null;
					}
					if ("model".equals(parser.getName())) {
						// The list is created when getMapModels returns null, at the first closing
						// model tag of a map; models are appended in document order.
						if (map.getMapModels() == null) {
							map.setMapModels(new ArrayList<MapModel>());
						}
						map.getMapModels().add(mm);
					}
					if ("map".equals(parser.getName())) {
						ALL_MAP.add(map);
						map = null;
					}
					break;
				}
				eventType = parser.next();
			}
			in.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/*** 读取装备 */
	public static void readShop(Context mContext) {
		// si is the item being built between its item tags, and each finished item is appended to
		// ALL_SHOP_ITEMS in file order.
		ShopItem si = null;
		try {
			InputStream in = mContext.getAssets().open(RECORD_SHOP_FILE);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					ALL_SHOP_ITEMS = new ArrayList<ShopItem>();
					break;
				case XmlPullParser.START_TAG:
					if ("item".equals(parser.getName())) {
						si = new ShopItem();
					} else if ("name".equals(parser.getName())) {
						// The name is kept as raw text here, unlike the other readers, which
						// convert names to drawable ids.
						si.setName(parser.nextText());
					} else if ("missle".equals(parser.getName())) {
						si.setMissle(Integer.parseInt(parser.nextText()));
					} else if ("mine".equals(parser.getName())) {
						si.setMine(Integer.parseInt(parser.nextText()));
					} else if ("speedup".equals(parser.getName())) {
						si.setSpeedup(Integer.parseInt(parser.nextText()));
					} else if ("defense".equals(parser.getName())) {
						si.setDefense(Integer.parseInt(parser.nextText()));
					} else if ("big".equals(parser.getName())) {
						si.setBig(Integer.parseInt(parser.nextText()));
					} else if ("cost_gold".equals(parser.getName())) {
						si.setCostGold(Integer.parseInt(parser.nextText()));
					}
					break;
				case XmlPullParser.END_TAG:
					if ("item".equals(parser.getName())) {
						ALL_SHOP_ITEMS.add(si);
						si = null;
					}
					break;
				}
				eventType = parser.next();
			}
			in.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Tears down the existing singleton before load asks PlayerInfo to create it again.
	 */
	public static void reload(Context context) {
		PlayerInfo.destroy();
		load(context);
	} 

	/**
	 * Saves the singleton's state. createInstanceForSave supplies the object to serialize, and the
	 * bytes are Base64-encoded and written after the VERSION int. Mode 0 is Context.MODE_PRIVATE
	 * without append, so any earlier file is replaced.
	 */
	public static void save(Context context) {
		try {
			ByteArrayOutputStream byte_out = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(byte_out);
			PlayerInfo.Info infoToSave = PlayerInfo.getInstance().createInstanceForSave();
			out.writeObject(infoToSave);
			byte[] data = byte_out.toByteArray();
			// The save holds Base64 text of the serialized bytes, and loadInfoFromStream decodes
			// it with the same DEFAULT flag.
			byte[] data2 = Base64.encode(data, Base64.DEFAULT);
			FileOutputStream out0 = context.openFileOutput(RECORD_SAVING_FILE, 0);
			DataOutputStream dos = new DataOutputStream(out0);
			dos.writeInt(VERSION);
			dos.write(data2);
			dos.close();
			out0.close();
			out.close();
			byte_out.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any failure is printed and then surfaces to the caller as a RuntimeException.
			throw new RuntimeException("this is erro");
		}
	}

	/**
	 * Uses the same file format as save(Context), but serializes the given Info instead of the
	 * singleton. Failures are rethrown with their cause.
	 */
	public static void save(Context context, PlayerInfo.Info info) {
		try {
			ByteArrayOutputStream byte_out = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(byte_out);
			PlayerInfo.Info infoToSave = info.createInstanceForSave();
			out.writeObject(infoToSave);
			byte[] data = byte_out.toByteArray();
			byte[] data2 = Base64.encode(data, Base64.DEFAULT);
			FileOutputStream out0 = context.openFileOutput(RECORD_SAVING_FILE, 0);
			DataOutputStream dos = new DataOutputStream(out0);
			dos.writeInt(VERSION);
			dos.write(data2);
			dos.close();
			out0.close();
			out.close();
			byte_out.close();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Reads up to streamLength bytes with a single read call and Base64-decodes only the bytes
	 * actually read. It then deserializes one PlayerInfo.Info and calls transfer on it before
	 * returning. A read that returns zero or -1 yields null, and closing dis also closes the
	 * caller's stream.
	 */
	private static PlayerInfo.Info loadInfoFromStream(Context context, InputStream in, long streamLength) {
		ZLog.d("wyl", "loadInfoFromStream0 " + streamLength);
		PlayerInfo.Info ret = null;
		try {
			DataInputStream dis = new DataInputStream(in);
			byte[] data = new byte[(int) streamLength];
			long read_len = dis.read(data);
			if (read_len > 0) {
				byte[] data2 = Base64.decode(data, 0, (int) read_len, Base64.DEFAULT);
				ByteArrayInputStream byte_in = new ByteArrayInputStream(data2);
				ObjectInputStream o_in = new ObjectInputStream(byte_in);
				ret = (PlayerInfo.Info) o_in.readObject();
				o_in.close();
				byte_in.close();
				// transfer runs on every Info that is read successfully, before it reaches the
				// caller.
				ret.transfer();
			}
			dis.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return ret;
	}

	/**
	 * Compares the current tag name with every skill name from the Info's skill tree. On the first
	 * match it consumes the text as that skill's level and returns true. When nothing matches, no
	 * text is consumed, and false lets readPlayerInfo try its remaining tags.
	 */
	private static boolean parseSkillLv(XmlPullParser parser, PlayerInfo.Info info) throws NumberFormatException, XmlPullParserException, IOException {
		String name = parser.getName();
		int[] types = info.skillTree.getAllSkillIndex();
		for (int i = 0, len = types.length; i < len; ++i) {
			int index = types[i];
			if (parser.getName().equals(Skill.getSkillName(index))) {
				info.skillTree.setSkillLv(index, Integer.parseInt(parser.nextText()));
				ZLog.d("gold", "技能 - " + name + ": " + info.skillTree.getSkillLV(index));
				return true;
			}
		}
		return false;
	}

	/**
	 * Fills info from a player.xml stream. Simple tags set fields or counters, while car, driver
	 * and streng tags append ids to lists. Map and model elements build MapSave and ModelSave
	 * objects, which are attached when their tags close.
	 */
	private static void readPlayerInfo(InputStream in, PlayerInfo.Info info) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "utf-8");
		MapSave map = null;
		ModelSave model = null;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// The lists are replaced at the document start, so any ids already in info are
				// discarded.
				info.car = new ArrayList<Integer>();
				info.player = new ArrayList<Integer>();
				info.map = new ArrayList<MapSave>();
				info.streng = new ArrayList<Integer>();
				break;
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				Debug.assertNotNull(name);
				// Every opening tag name is logged here, not only money.
				Log.e("money", "money = " + name);
				if ("money".equals(name)) {
					info.setMoney(Integer.parseInt(parser.nextText()), false);
				} else if ("zuan".equals(name)) {
					info.setZuan(Integer.parseInt(parser.nextText()));
				} else if ("cup".equals(name)) {
					info.setCup(Integer.parseInt(parser.nextText()));
				} else if ("buynewplayergift".equals(name)) {
					info.setBuyNewPlayerGift(Integer.parseInt(parser.nextText()));
				} else if ("speed".equals(name)) {
					info.setItemSpeedUp(Integer.parseInt(parser.nextText()));
				} else if ("missile".equals(parser.getName())) {
					info.setItemMissile(Integer.parseInt(parser.nextText()));
				} else if ("mine".equals(parser.getName())) {
					info.setItemMine(Integer.parseInt(parser.nextText()));
				} else if ("defense".equals(parser.getName())) {
					info.setItemDefense(Integer.parseInt(parser.nextText()));
				} else if ("bomb".equals(parser.getName())) {
					info.setItemBig(Integer.parseInt(parser.nextText()));
				} else if ("double".equals(parser.getName())) {
					info.setDouble(Integer.parseInt(parser.nextText()));
				} else if ("attrace".equals(parser.getName())) {
					info.setAttrace(Integer.parseInt(parser.nextText()));
				} else if ("nitrogen".equals(parser.getName())) {
					info.setNitrogen(Integer.parseInt(parser.nextText()));
				} else if ("overtime".equals(parser.getName())) {
					info.setOverTime(Integer.parseInt(parser.nextText()));
				} else if ("car".equals(parser.getName())) {
					info.car.add(Integer.parseInt(parser.nextText()));
				} else if ("driver".equals(parser.getName())) {
					info.player.add(Integer.parseInt(parser.nextText()));
				} else if ("streng".equals(parser.getName())) {
					info.streng.add(Integer.parseInt(parser.nextText()));
				} else if ("map".equals(parser.getName())) {
					map = new MapSave();
					// As in ReadMap, ids come from the first attribute of the map and model tags.
					map.setMapid(Integer.parseInt(parser.getAttributeValue(0)));
					map.setModelList(new ArrayList<ModelSave>());
				} else if ("model".equals(parser.getName())) {
					model = new ModelSave();
					model.setModelindex(Integer.parseInt(parser.getAttributeValue(0)));
					// Each model starts with three success task ids, all 0.
					model.setSuccessTaskId(new int[3]);
				} else if ("voice".equals(parser.getName())) {
					// the voice tag is ignored
				} else if ("vibrate".equals(parser.getName())) {
					info.isVibEnable = Boolean.parseBoolean(parser.nextText());
				} else if ("OperationMode".equals(parser.getName())) {
					info.OperationMode = Integer.parseInt(parser.nextText());
				} else if ("carindex".equals(parser.getName())) {
					info.CAR_ID = Integer.parseInt(parser.nextText());
				} else if ("driverindex".equals(parser.getName())) {
					info.PLAYER_ID = Integer.parseInt(parser.nextText());
				} else if ("mapindex".equals(parser.getName())) {
					info.MAP_ID = Integer.parseInt(parser.nextText());
				} else if ("modelindex".equals(parser.getName())) {
					info.MAP_ID_INDEX = Integer.parseInt(parser.nextText());
				} else if ("guide".equals(parser.getName())) {
					info.Guide = Boolean.parseBoolean(parser.nextText());
				} else if ("goldguide".equals(parser.getName())) {
					info.mGoldGuide = Boolean.parseBoolean(parser.nextText());
				} else if ("newplayergift".equals(parser.getName())) {
					info.mNewPlayerGift = Boolean.parseBoolean(parser.nextText());
				} else if ("lastlogindate".equals(parser.getName())) {
					info.mLastLoginDate = Long.parseLong(parser.nextText());
				} else if (!parseSkillLv(parser, info)) {
					if ("availableSlot".equals(parser.getName())) {
						info.setAvailableSlot(Integer.parseInt(parser.nextText()));
					} else if ("thirdInstruction".equals(parser.getName())) {
						info.thirdInstruction = Boolean.parseBoolean(parser.nextText());
					} else if ("oil".equals(parser.getName())) {
						info.setOil(Integer.parseInt(parser.nextText()));
					} else if ("oildate".equals(parser.getName())) {
						info.setOilDate(Long.parseLong(parser.nextText()));
					} else if ("revengedate".equals(parser.getName())) {
						info.revengedate = Long.parseLong(parser.nextText());
					} else if ("spacialattr".equals(parser.getName())) {
						info.spacialattr = Integer.parseInt(parser.nextText());
					} else if ("neededrevenge".equals(parser.getName())) {
						info.neededrevenge = Integer.parseInt(parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if ("model".equals(parser.getName())) {
					// A model is added to the map open around it. A model outside any map hits a
					// null map and throws, which loadFromAssetsFile rethrows.
					map.getModelList().add(model);
					model = null;
				}
				if ("map".equals(parser.getName())) {
					info.map.add(map);
					map = null;
				}
				break;
			}
			eventType = parser.next();
		}

		// The values below are applied after parsing, so they replace anything the XML gave for
		// the same setters; for example, a speed tag of 5 still ends with setItemSpeedUp(2). Car
		// levels for indices 0 through 6 and driver levels for 0 through 4 are reset to 0.
		for (int i = 0; i < 7; i++) {
			info.setCarLevel(i, 0, false);
		}
		for (int i = 0; i < 5; i++) {
			info.setPlayerLevel(i, 0, false);
		}
		// Indices 0 through 29 each get zero stars and a zero best time.
		for (int i = 0; i < 30; i++) {
			info.setLevelStars(i, 0);
			info.setFinishBestTime(i, 0L);
		}
		info.setMaxLevel(0);
		info.setVip(0);
		info.setItemSpeedUp(2);
		info.setItemCitie(2);
		info.setItemDefense(2);
		info.setItemMissile(2);
		info.setItemBig(1);
		info.setNowTili(100);
		// setlastAddTiliTime receives the current time in milliseconds since the epoch, taken when
		// the file is read.
		info.setlastAddTiliTime(new Date().getTime());
		// 限时购买
		for (int i = 0; i < 4; i++) {
			// Slots 0 through 3 of setIsTimingBuy are cleared. The daily counter is then zeroed,
			// and the last-show time is set to the current time.
			info.setIsTimingBuy(i, 0);
		}
		info.setToDayTimingBuy(0);
		info.setLastShowTimingBuyTime(new Date().getTime());
		// setBuyNewPlayerGift(0) runs here even when a buynewplayergift tag set another value
		// during parsing.
		info.setBuyNewPlayerGift(0);
		info.setIsMaxTili(0);
	}
}
