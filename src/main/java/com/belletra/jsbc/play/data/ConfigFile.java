/*
 * Reads config/config.xml and turns it into control, camera, AI and car settings. The constructor
 * opens the file through Res, wraps it in an XmlParser, and passes that parser to the four init
 * methods in turn. Each init method picks its own tags and parses attribute strings with the
 * standard parse methods, so a malformed number throws NumberFormatException. Package-private
 * getters hand the results to other classes in this package, while getAiData is public.
 */
package com.belletra.jsbc.play.data;

import android.content.Context;
import android.util.Log;

import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.resource.Res;
import com.belletra.f3d.resource.XmlParser;
import com.threed.jpct.SimpleVector;

import java.io.InputStream;
import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigFile {

	public final static String VERSION = "130519_5";

	private static final String CONFIG_FILE = "config/config.xml";

	private static final String XML_TAG_CONTROL = "control";

	private static final String XML_CTL_ATTRIBUTE_MAX_ROTATE_DEGREE = "maxRotateDegree";

	private static final String XML_CTL_ATTRIBUTE_ROTATE_MULIT = "rotateMulit";

	private static final String XML_CTL_ATTRIBUTE_START_ROTATE_DEGREE = "startRotateDegree";

	private static final String XML_CTL_ATTRIBUTE_DAMPING = "moveDamping";

	private static final String XML_CTL_ATTRIBUTE_ASSIST_DRIVE_POWER = "assistDrivePower";
	private static final String XML_CTL_ATTRIBUTE_ASSIST_DRIVE_ANGLE = "assistDriveAngle";

	private static final String XML_TAG_CAMERA = "camera";

	private static final String XML_CAMERA_ATTRIBUTE_HEADING = "headingOffset";

	private static final String XML_CAMERA_ATTRIBUTE_UP = "upOffset";

	private static final String XML_CAMERA_ATTRIBUTE_FOV = "fov";

	private static final String XML_CAMERA_ATTRIBUTE_LOOK_AHEAD = "lookAhead";

	private static final String XML_TAG_CAR = "car";

	private static final String XML_CAR_ATTRIBUTE_INDEX = "index";
	private static final String XML_CAR_ATTRIBUTE_MODEL = "model";
	private static final String XML_CAR_ATTRIBUTE_MAX_SPEED = "speed";
	private static final String XML_CAR_ATTRIBUTE_ACC = "acc";
	private static final String XML_CAR_ATTRIBUTE_ROTATION = "rotation";
	private static final String XML_CAR_ATTRIBUTE_ENCHANCE_ACC = "enAcc";
	private static final String XML_CAR_ATTRIBUTE_ENCHANCE_ROTATION = "enRotation";
	private static final String XML_CAR_ATTRIBUTE_ENCHANCE_SPEED = "enSpeed";
	private static final String XML_CAR_ATTRIBUTE_TEXTURE = "texture";

	private static boolean mHasInited = false;

	private ControlConfig mControlConfig;

	private CameraConfigManager mCameraConfigManager;

	private CarData mCarData;

	private AiData[] mAiData;

	/* package */ConfigFile(Context context) {
		// A new object starts with all four fields null, so this branch runs on each construction;
		// mHasInited is set only after all four steps finish.
		if (!mHasInited || null == mCameraConfigManager || null == mControlConfig || null == mAiData || null == mCarData) {
			WLog.d("init ext config!");
			XmlParser xml = parseConfigFile(context);
			mCameraConfigManager = initCamera(xml);
			mControlConfig = initControl(xml);
			mAiData = initAiData(xml);
			// Car attributes are wrapped in a CarData; the other results are stored as returned.
			mCarData = new CarData(initCarData(xml));
			mHasInited = true;
		}
	}

	/**
	 * Only the first camera tag is read, and it is registered under the name "main".
	 */
	private static CameraConfigManager initCamera(XmlParser xml) {
		CameraConfigManager manager = new CameraConfigManager();
		CameraConfig mainCamera = parseCameraConfig(xml, XML_TAG_CAMERA);
		manager.addCameraConfig("main", mainCamera);
		return manager;
	}

	/**
	 * The array is sized by the number of car tags and filled by each tag's index attribute, so
	 * indexes must run from 0 to count-1. A repeated index overwrites an earlier car and leaves a
	 * slot null.
	 */
	private static CarAttribute[] initCarData(XmlParser xml) {
		NodeList nodes = xml.getNodes(XML_TAG_CAR);
		int num = nodes.getLength();
		CarAttribute[] carDatas = new CarAttribute[num];
		// One vector shared by every car built here.
		SimpleVector position = SimpleVector.create();
		WLog.d("init car attributes");
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			NamedNodeMap nodeMap = node.getAttributes();
			int index = Integer.parseInt(xml.getAttributeValue(nodeMap, XML_CAR_ATTRIBUTE_INDEX, true));
			String model = xml.getAttributeValue(nodeMap, XML_CAR_ATTRIBUTE_MODEL, true);
			String texture = xml.getAttributeValue(nodeMap, XML_CAR_ATTRIBUTE_TEXTURE, true);

			// Multi-value attributes are underscore-separated, e.g. "10_12_15" becomes {10, 12,
			// 15}; a single number gives a one-element array.
			String[] accs = xml.getAttributeValue(nodeMap, XML_CAR_ATTRIBUTE_ACC, true).split("_");
			Log.e("HFF_U_initCarData", accs.length + "");
			float[] fAccs = new float[accs.length];
			for (int s = 0; s < accs.length; s++) {
				fAccs[s] = Float.parseFloat(accs[s]);
			}

			accs = xml.getAttributeValue(nodeMap, XML_CAR_ATTRIBUTE_MAX_SPEED, true).split("_");
			float[] fMaxSpeeds = new float[accs.length];
			for (int s = 0; s < accs.length; s++) {
				fMaxSpeeds[s] = Float.parseFloat(accs[s]);
			}

			accs = xml.getAttributeValue(nodeMap, XML_CAR_ATTRIBUTE_ROTATION, true).split("_");
			float[] fRotations = new float[accs.length];
			for (int s = 0; s < accs.length; s++) {
				fRotations[s] = Float.parseFloat(accs[s]);
			}

			// triggerRate is fixed at 100 for every car rather than read from the file.
			carDatas[index] = new CarAttribute(model, texture, fMaxSpeeds, fAccs, fRotations, position, 100.0f);
		}
		return carDatas;
	}

	/**
	 * Each ai tag becomes one AiData built from its speed and rule children in document order.
	 * Other child nodes, such as whitespace text, match no name and are skipped.
	 */
	private static AiData[] initAiData(XmlParser xml) {
		NodeList aiDataNodes = xml.getNodes("ai");
		int num = aiDataNodes.getLength();
		AiData[] aiDatas = new AiData[num];

		// These lists are reused for every ai tag and rule, and cleared after their contents are
		// copied out, so entries never carry into the next one.
		ArrayList<AiData.Speed> speeds = new ArrayList<>();
		ArrayList<AiData.Rule> rules = new ArrayList<>();
		ArrayList<AiData.Rule.Property> properties = new ArrayList<>();
		for (int i = 0; i < num; i++) {
			aiDatas[i] = new AiData();
			NodeList childs = aiDataNodes.item(i).getChildNodes();
			for (int j = 0; j < childs.getLength(); j++) {

				Node child = childs.item(j);
				if ("speed".equals(child.getNodeName())) {
					AiData.Speed speed = aiDatas[i].new Speed();
					NamedNodeMap speedNode = child.getAttributes();

					// Only the exact desc value aheadOfPlayer sets the flag; any other value
					// clears it.
					boolean beAheadPlayer = xml.getAttributeValue(speedNode, "desc", true)
							.equals("aheadOfPlayer");
					speed.setBeAheadPlayer(beAheadPlayer);
					// Document order matters here: calcSpeedMulti in AiDataInstance reads the
					// first two Speed entries.
					speed.setStartWaypoint(Integer.parseInt(
							xml.getAttributeValue(speedNode, "startWaypoint",
							true)));
					speed.setUnitWaypoint(Integer.parseInt(xml.getAttributeValue(speedNode, "unitWaypoint", true)));
					speed.setSpeedMulti(Float.parseFloat(xml.getAttributeValue(speedNode, "speedMulti", true)));
					speeds.add(speed);

				} else if ("rule".equals(child.getNodeName())) {
					AiData.Rule tempRule = aiDatas[i].new Rule();
					NodeList protocals = child.getChildNodes();
					for (int k = 0; k < protocals.getLength(); k++) {
						Node ct = protocals.item(k);
						// Text nodes have null attributes in DOM, but they match no item name, so
						// the map is never read for them.
						NamedNodeMap protoNodeMap = ct.getAttributes();
						if ("missle".equals(ct.getNodeName())) {
							AiData.Rule.Missle item = tempRule.new Missle();
							item.setCarry(Integer.parseInt(
									xml.getAttributeValue(protoNodeMap,
											"carry", true)));
							// Cooldowns are written in seconds in the file and stored times 1000.
							item.setCooldown(Integer.parseInt(
									xml.getAttributeValue(protoNodeMap,
											"cooldown", true)) * 1000);
							properties.add(item);
						} else if ("mine".equals(ct.getNodeName())) {
							AiData.Rule.Mine item = tempRule.new Mine();
							item.setCarry(Integer.parseInt(
									xml.getAttributeValue(protoNodeMap,
											"carry", true)));
							item.setCooldown(Integer.parseInt(
									xml.getAttributeValue(protoNodeMap,
											"cooldown", true)) * 1000);
							item.setWaypoint(Integer.parseInt(
									xml.getAttributeValue(protoNodeMap,
											"waypoint", true)));
							properties.add(item);
						} else if ("shield".equals(ct.getNodeName())) {
							AiData.Rule.Shield item = tempRule.new Shield();
							item.setCarry(Integer.parseInt(
									xml.getAttributeValue(protoNodeMap,
											"carry", true)));
							item.setCooldown(Integer.parseInt(
									xml.getAttributeValue(protoNodeMap,
											"cooldown", true)) * 1000);
							properties.add(item);
						} else if ("speedup".equals(ct.getNodeName())) {
							AiData.Rule.Speedup item = tempRule.new Speedup();
							item.setCarry(Integer.parseInt(
									xml.getAttributeValue(protoNodeMap,
											"carry", true)));
							item.setCooldown(Integer.parseInt(
									xml.getAttributeValue(protoNodeMap,
											"cooldown", true)) * 1000);
							// Read as optional. When present, the item switches to mode 1 with
							// that waypoint; when absent, the mode is left as is.
							String waypoint = xml.getAttributeValue(
									protoNodeMap, "waypoint", false);
							if (waypoint != null) {
								item.setMode(1);
								item.setWaypoint(Integer.parseInt(waypoint));
							}
							properties.add(item);
						} else if ("big".equals(ct.getNodeName())) {
							AiData.Rule.Big item = tempRule.new Big();
							item.setCarry(Integer.parseInt(
									xml.getAttributeValue(protoNodeMap,
											"carry", true)));
							item.setCooldown(Integer.parseInt(
									xml.getAttributeValue(protoNodeMap,
											"cooldown", true)) * 1000);
							// Same optional pattern: a behindTime in seconds switches the item to
							// mode 1 and is stored times 1000.
							String behindTime = xml.getAttributeValue(
									protoNodeMap, "behindTime", false);
							if (behindTime != null) {
								item.setMode(1);
								item.setBehindTime(
										Integer.parseInt(behindTime) * 1000);
							}
							properties.add(item);
						}
					}
					// This rule's items are copied into an array in file order before the shared
					// list is cleared.
					AiData.Rule.Property[] properties2 = new AiData.Rule.Property[properties
							.size()];
					properties.toArray(properties2);
					tempRule.setProperties(properties2);
					properties.clear();
					rules.add(tempRule);
				}

			}
			AiData.Speed[] speeds2 = new AiData.Speed[speeds.size()];
			AiData.Rule[] rules2 = new AiData.Rule[rules.size()];
			speeds.toArray(speeds2);
			rules.toArray(rules2);
			aiDatas[i].setSpeeds(speeds2);
			aiDatas[i].setRules(rules2);
			speeds.clear();
			rules.clear();
		}
		return aiDatas;
	}

	private static ControlConfig initControl(XmlParser xml) {
		NodeList nodes = xml.getNodes(XML_TAG_CONTROL);
		// Only the first control tag is used, and all six attributes are parsed unconditionally.
		Node controlNode = nodes.item(0);
		NamedNodeMap nodeMap = controlNode.getAttributes();
		float damping = Float.parseFloat(xml.getAttributeValue(nodeMap,
				XML_CTL_ATTRIBUTE_DAMPING, true));
		float rotateDegree = Float.parseFloat(xml.getAttributeValue(nodeMap,
				XML_CTL_ATTRIBUTE_START_ROTATE_DEGREE, true));
		float rotateMulit = Float.parseFloat(xml.getAttributeValue(nodeMap,
				XML_CTL_ATTRIBUTE_ROTATE_MULIT, true));
		float maxRotateDegree = Float.parseFloat(xml.getAttributeValue(
				nodeMap, XML_CTL_ATTRIBUTE_MAX_ROTATE_DEGREE, true));
		float assistDrivePower = Float.parseFloat(xml.getAttributeValue(
				nodeMap, XML_CTL_ATTRIBUTE_ASSIST_DRIVE_POWER, true));
		float assistDriveAngle = Float.parseFloat(xml.getAttributeValue(
				nodeMap, XML_CTL_ATTRIBUTE_ASSIST_DRIVE_ANGLE, true));

		ControlConfig controlConfig = new ControlConfig();
		controlConfig.setMoveDamping(damping);
		controlConfig.setStartRotateDegree(rotateDegree);
		controlConfig.setRotateMulit(rotateMulit);
		controlConfig.setMaxRotateDegree(maxRotateDegree);
		controlConfig.setAssistDrivePower(assistDrivePower);
		controlConfig.setAssistDriveAngle(assistDriveAngle);
		return controlConfig;
	}

	private static CameraConfig parseCameraConfig(XmlParser xml, String tag) {
		NodeList nodes = xml.getNodes(tag);
		Node cameraNode = nodes.item(0);
		NamedNodeMap nodeMap = cameraNode.getAttributes();
		String headingStr = xml.getAttributeValue(nodeMap,
				XML_CAMERA_ATTRIBUTE_HEADING, true);
		String upStr = xml.getAttributeValue(nodeMap, XML_CAMERA_ATTRIBUTE_UP,
				true);
		String fovStr = xml.getAttributeValue(nodeMap,
				XML_CAMERA_ATTRIBUTE_FOV, true);
		String lookAheadStr = xml.getAttributeValue(nodeMap,
				XML_CAMERA_ATTRIBUTE_LOOK_AHEAD, true);
		float heading = Float.parseFloat(headingStr);
		float up = Float.parseFloat(upStr);
		float fov = Float.parseFloat(fovStr);
		float lookAhead = Float.parseFloat(lookAheadStr);
		// The constructor takes up before heading, unlike the order they are read in.
		return new CameraConfig(up, heading, fov,
				lookAhead);
	}

	private static XmlParser parseConfigFile(Context context) {
		// Res resolves the path to a source file and load type before the stream is opened.
		Res.LoadInfo file = Res.getLoadInfo(CONFIG_FILE);
		InputStream configStream = Res.loadFile(context, file.loadFile,
				file.loadType);
		return new XmlParser(configStream);
	}

	/* package */CameraConfigManager getCameraConfigManager() {
		return mCameraConfigManager;
	}

	/* package */CarData getCarData() {
		return mCarData;
	}

	public AiData[] getAiData() {
		return mAiData;
	}

	/* package */ControlConfig getControlConfig() {
		return mControlConfig;
	}
}
