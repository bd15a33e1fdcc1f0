/*
 * Builds the in-game store catalog. initPayInfo creates one PayItem per purchasable item, fills in
 * its name, prices, quantity, pay code and description, and registers it with the inherited add
 * under an integer key. Every key passed to add is distinct. They range from single-digit
 * consumables through 1xx cars, 2xx car upgrades and 3xx slots and coin packs to 4xx bundles. The
 * six coin packs are generated in a loop from the parallel arrays of the nested MultiGold holder,
 * whose static initializer derives their names and descriptions. priceRmb is in hundredths of a
 * yuan, as each description shows: for example, 600 for a "6元" item.
 */
package com.belletra.jsbc.play.item.data;

import com.belletra.thirdparty.pay.ItemPayInfo;

class ItemPayInfo_GameBase extends ItemPayInfo {

	@Override
	protected void initPayInfo() {
		final PayItem oil = new PayItem();
		oil.name = "道具: 油箱";
		oil.priceGold = 10;
		oil.priceRmb = 600;
		oil.buyNum = 10;
		oil.payId = "001";
		oil.desc = "加油桶，用以进行在线PK，6元10个！";
		// Sells buyNum 10 units for priceRmb 600, matching "6元10个" in the description. Nothing
		// here derives the text from the numbers, so keep desc in step when changing the price or
		// quantity.
		add(404, oil);

		final PayItem Missile = new PayItem();
		Missile.name = "流星飞弹";
		Missile.priceGold = 6;
		Missile.priceRmb = 100;
		Missile.buyNum = 5;
		Missile.payId = "002";
		Missile.desc = "流星飞弹，追踪索敌，1元5枚！";
		add(1, Missile);

		final PayItem Mine = new PayItem();
		Mine.name = "霹雳暴雷";
		Mine.priceGold = 6;
		Mine.priceRmb = 100;
		Mine.buyNum = 5;
		Mine.payId = "003";
		Mine.desc = "霹雳暴雷，阻敌利器，1元5枚！";
		add(2, Mine);

		final PayItem SpeedUp = new PayItem();
		SpeedUp.name = "雷霆极速";
		SpeedUp.priceGold = 5;
		SpeedUp.priceRmb = 100;
		SpeedUp.buyNum = 6;
		SpeedUp.payId = "004";
		SpeedUp.desc = "风驰电掣，雷霆极速，1元6枚！";
		add(4, SpeedUp);

		final PayItem Defense = new PayItem();
		Defense.name = "钢铁壁垒";
		Defense.priceGold = 5;
		Defense.priceRmb = 100;
		Defense.buyNum = 5;
		Defense.payId = "005";
		Defense.desc = "钢铁壁垒，逢凶化吉，1元5枚";
		add(3, Defense);

		final PayItem Big = new PayItem();
		Big.name = "雷霆万钧";
		Big.priceGold = 388;
		Big.priceRmb = 600;
		Big.buyNum = 2;
		Big.payId = "006";
		// Only buyNum 2 is set on this PayItem; the bonus of 10 of each other item mentioned in
		// desc is not expressed by any field assigned here.
		Big.desc = "雷霆万钧，绝世杀器，6元2枚, 其他道具各加10枚！";
		add(5, Big);

		// Car entries set no buyNum, unlike the consumables above. They carry both priceRmb and
		// priceGold, with gold prices doubling from 256 to 2048 across keys 102 to 105.
		final PayItem Car_2 = new PayItem();
		Car_2.name = "车：宝马";
		Car_2.priceRmb = 600;
		Car_2.priceGold = 256;
		Car_2.payId = "007";
		Car_2.desc = "购买宝马需6元，支付6元即可直接购买，是否购买？";
		add(102, Car_2);

		final PayItem Car_3 = new PayItem();
		Car_3.name = "车：迈凯轮";
		Car_3.priceRmb = 600;
		Car_3.priceGold = 512;
		Car_3.payId = "008";
		Car_3.desc = "购买迈凯轮需6元，支付6元即可直接购买，是否购买？";
		add(103, Car_3);

		final PayItem Car_4 = new PayItem();
		Car_4.name = "车：兰博基尼";
		Car_4.priceRmb = 600;
		Car_4.priceGold = 1024;
		Car_4.payId = "009";
		Car_4.desc = "购买兰博基尼需6元，支付6元即可直接购买，是否购买？";
		add(104, Car_4);

		final PayItem Car_5 = new PayItem();
		Car_5.name = "车：科尼塞克";
		Car_5.priceRmb = 600;
		Car_5.priceGold = 2048;
		Car_5.payId = "010";
		Car_5.desc = "购买科尼塞克需6元，支付6元即可直接购买，是否购买？";
		add(105, Car_5);

		final PayItem Car_6 = new PayItem();
		Car_6.name = "车：布加迪";
		Car_6.priceRmb = 3000;
		Car_6.priceGold = 4096;
		Car_6.payId = "011";
		Car_6.desc = "购买布加迪需30元，支付30元即可直接购买，是否购买？";
		// Only the three cars priced at 3000 (keys 106 to 108) assign payType, all to 5001. Every
		// other entry leaves it as PayItem initializes it.
		Car_6.payType = 5001;
		add(106, Car_6);

		final PayItem Car_7 = new PayItem();
		Car_7.name = "车：法拉利";
		Car_7.priceRmb = 3000;
		Car_7.priceGold = 4096;
		Car_7.payId = "012";
		Car_7.desc = "购买法拉利需30元，支付30元即可直接购买，是否购买？";
		Car_7.payType = 5001;
		add(107, Car_7);

		final PayItem Car_8 = new PayItem();
		Car_8.name = "车：公牛";
		Car_8.priceRmb = 3000;
		Car_8.priceGold = 4096;
		Car_8.payId = "013";
		Car_8.desc = "购买公牛需30元，支付30元即可直接购买，是否购买？";
		Car_8.payType = 5001;
		add(108, Car_8);

		// Upgrades occupy keys 201 to 208. All cost priceRmb 400 except key 208 at 2000, whose
		// description says 20元 accordingly.
		final PayItem EnchanceCar_1 = new PayItem();
		EnchanceCar_1.name = "强化: 大黄蜂";
		EnchanceCar_1.priceRmb = 400;
		EnchanceCar_1.priceGold = 128;
		EnchanceCar_1.payId = "014";
		EnchanceCar_1.desc = "全方位强化大黄蜂，极限超越，永久有效，仅需4元！";
		add(201, EnchanceCar_1);

		final PayItem EnchanceCar_2 = new PayItem();
		EnchanceCar_2.name = "强化: 宝马";
		EnchanceCar_2.priceRmb = 400;
		EnchanceCar_2.priceGold = 128;
		EnchanceCar_2.payId = "015";
		EnchanceCar_2.desc = "全方位强化宝马，极限超越，永久有效，仅需4元！";
		add(202, EnchanceCar_2);

		final PayItem EnchanceCar_3 = new PayItem();
		EnchanceCar_3.name = "强化: 迈凯轮";
		EnchanceCar_3.priceRmb = 400;
		EnchanceCar_3.priceGold = 256;
		// payId numbering restarts at "001" here, so from this entry on payIds repeat ones used
		// above, while the add key stays unique.
		EnchanceCar_3.payId = "001";
		EnchanceCar_3.desc = "全方位强化迈凯轮，极限超越，永久有效，仅需4元！";
		add(203, EnchanceCar_3);

		final PayItem EnchanceCar_4 = new PayItem();
		EnchanceCar_4.name = "强化: 兰博基尼";
		EnchanceCar_4.priceRmb = 400;
		EnchanceCar_4.priceGold = 512;
		EnchanceCar_4.payId = "002";
		EnchanceCar_4.desc = "全方位强化兰博基尼，极限超越，永久有效，仅需4元！";
		add(204, EnchanceCar_4);

		final PayItem EnchanceCar_5 = new PayItem();
		EnchanceCar_5.name = "强化: 科尼塞克";
		EnchanceCar_5.priceRmb = 400;
		EnchanceCar_5.priceGold = 768;
		EnchanceCar_5.payId = "003";
		EnchanceCar_5.desc = "全方位强化科尼塞克，极限超越，永久有效，仅需4元！";
		add(205, EnchanceCar_5);

		final PayItem EnchanceCar_6 = new PayItem();
		EnchanceCar_6.name = "强化: 布加迪";
		EnchanceCar_6.priceRmb = 400;
		EnchanceCar_6.priceGold = 1024;
		EnchanceCar_6.payId = "004";
		EnchanceCar_6.desc = "全方位强化布加迪，极限超越，永久有效，仅需4元！";
		add(206, EnchanceCar_6);

		final PayItem EnchanceCar_7 = new PayItem();
		EnchanceCar_7.name = "强化: 法拉利";
		EnchanceCar_7.priceRmb = 400;
		EnchanceCar_7.priceGold = 1280;
		EnchanceCar_7.payId = "005";
		EnchanceCar_7.desc = "全方位强化法拉利，极限超越，永久有效，仅需4元！";
		add(207, EnchanceCar_7);

		final PayItem EnchanceCar_8 = new PayItem();
		EnchanceCar_8.name = "强化: 公牛";
		EnchanceCar_8.priceRmb = 2000;
		EnchanceCar_8.priceGold = 1640;
		EnchanceCar_8.payId = "006";
		EnchanceCar_8.desc = "全方位强化公牛，极限超越，永久有效，仅需20元！";
		add(208, EnchanceCar_8);

		// The gold-race entries (keys 6 to 10) each sell one unit for priceRmb 200 and set no
		// priceGold.
		final PayItem AddSpeed = new PayItem();
		AddSpeed.name = "黄金赛道具：加速";
		AddSpeed.priceRmb = 200;
		AddSpeed.payId = "007";
		AddSpeed.desc = "越快钱越多！提升你的爱车速度！仅需2元！";
		AddSpeed.buyNum = 1;
		add(9, AddSpeed);

		final PayItem AddTime = new PayItem();
		AddTime.name = "黄金赛道具：加时";
		AddTime.payId = "008";
		AddTime.buyNum = 1;
		AddTime.priceRmb = 200;
		AddTime.desc = "续光阴！让你拥有两倍的比赛时间！仅需2元！";
		add(7, AddTime);

		final PayItem DoublePrize = new PayItem();
		DoublePrize.name = "黄金赛道具：双倍";
		DoublePrize.payId = "009";
		DoublePrize.buyNum = 1;
		DoublePrize.priceRmb = 200;
		DoublePrize.desc = "钱生钱！本场比赛你所获得的金币数量将加倍计算！仅需2元！";
		add(10, DoublePrize);

		final PayItem AutoEatGold = new PayItem();
		AutoEatGold.name = "黄金赛道具：吸金";
		AutoEatGold.payId = "010";
		AutoEatGold.buyNum = 1;
		AutoEatGold.priceRmb = 200;
		AutoEatGold.desc = "所见即所得！自动拾取你所看见的全部金币！仅需2元！";
		add(8, AutoEatGold);

		final PayItem GoldRaceTicket = new PayItem();
		GoldRaceTicket.name = "黄金赛门票";
		GoldRaceTicket.payId = "011";
		GoldRaceTicket.buyNum = 1;
		GoldRaceTicket.priceRmb = 200;
		GoldRaceTicket.desc = "时间未到，花费2元即可直接进入！";
		add(6, GoldRaceTicket);

		final PayItem AddSlot_4 = new PayItem();
		AddSlot_4.name = "道具槽4";
		AddSlot_4.payId = "012";
		AddSlot_4.buyNum = 1;
		AddSlot_4.priceRmb = 100;
		AddSlot_4.desc = "道具槽，可多带一种道具，1元一个！";
		add(301, AddSlot_4);

		final PayItem AddSlot_5 = new PayItem();
		AddSlot_5.name = "道具槽5";
		AddSlot_5.payId = "013";
		AddSlot_5.buyNum = 1;
		AddSlot_5.priceRmb = 100;
		AddSlot_5.desc = "道具槽，可多带一种道具，1元一个！";
		add(302, AddSlot_5);

		final PayItem Cup = new PayItem();
		Cup.name = "奖杯";
		Cup.payId = "014";
		Cup.buyNum = 10;
		Cup.priceRmb = 600;
		Cup.desc = "奖杯，用以解锁关卡，6元10个！";
		add(401, Cup);

		final PayItem newPlayerGift = new PayItem();
		newPlayerGift.name = "新手礼包";
		newPlayerGift.payId = "015";
		newPlayerGift.buyNum = 1;
		newPlayerGift.priceRmb = 200;
		newPlayerGift.desc = "新手礼包，超值划算，只能购买一次，2元一个！";
		add(405, newPlayerGift);

		// The first access to MultiGold here runs its static initializer, so NAME and DESC are
		// filled before this loop reads them. Keys are i + 303, giving 303 to 308 for COUNT 6,
		// just above the slot keys 301 and 302.
		for (int i = 0; i < MultiGold.COUNT; i++) {
			final PayItem Gold = new PayItem();
			Gold.name = MultiGold.NAME[i];
			Gold.priceRmb = MultiGold.PRICE_RMB[i];
			// Coin packs set giveGold, the coin amount granted, instead of buyNum or priceGold.
			Gold.giveGold = MultiGold.GIVE_GOLD[i];
			Gold.payId = MultiGold.PAY_ID[i];
			Gold.desc = MultiGold.DESC[i];
			add(i + 303, Gold);
		}
	}

	/**
	 * Holds parallel arrays indexed 0 to COUNT-1. PRICE_RMB, GIVE_GOLD and PAY_ID each need at
	 * least COUNT values, or the loops here and in initPayInfo throw
	 * ArrayIndexOutOfBoundsException. Any extra values are ignored.
	 */
	private static final class MultiGold {
		public static final int COUNT = 6;
		public static final String[] NAME = new String[COUNT];
		public static final int[] PRICE_RMB = { 100, 200, 600, 1000, 1500, 2000 };
		public static final int[] GIVE_GOLD = { 60, 128, 600, 718, 988, 1588 };
		public static final String[] PAY_ID = { "001", "002", "003", "004", "005", "006" };
		public static final String[] DESC = new String[COUNT];

		static {
			for (int i = 0; i < COUNT; i++) {
				// Integer division turns hundredths into whole yuan for the text, so 1000 becomes
				// 10. A price that is not a multiple of 100 would be truncated in the description,
				// while priceRmb keeps the exact value.
				final int price = PRICE_RMB[i] / 100;
				NAME[i] = "金币: " + GIVE_GOLD[i];
				// For index 3 this gives NAME "金币: 718" and DESC "金币，用以购买赛车道具，10元718！".
				DESC[i] = String.format("金币，用以购买赛车道具，%1$d元%2$d！", price, GIVE_GOLD[i]);
			}
		}
	}

}
