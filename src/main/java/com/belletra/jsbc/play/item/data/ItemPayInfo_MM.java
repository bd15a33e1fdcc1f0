/*
 * Builds the pay catalog for the MM build, with the same entry keys and price tiers as the
 * Liantong variant but different payId strings and some names. The initPayInfo override creates
 * one PayItem per entry, sets its fields and passes it to add under an integer key. Fixed items
 * are registered first, then a loop adds six gold tiers from the nested MultiGold tables under
 * keys 303 to 308. The priceRmb values are in fen, as the paired descriptions such as 100 with 1元
 * show.
 */
package com.belletra.jsbc.play.item.data;

import com.belletra.thirdparty.pay.ItemPayInfo;

/**移动版本*/
class ItemPayInfo_MM extends ItemPayInfo {

	@Override
	protected void initPayInfo() {
		// Each entry below replaces this reference with a fresh PayItem before setting fields, so
		// every registered key gets its own object.
		PayItem item = null;
		
		item = new PayItem();
		item.name = "道具: 油箱";
		item.priceGold = 10;
		item.priceRmb = 500;
		item.buyNum = 10;
		item.payId = "130827009559";
		item.desc = "普通油箱，用以进行在线PK，5元10个！";
		add(404, item);
		
		
		item = new PayItem();
		item.name = "流星飞弹";
		item.priceGold = 6;
		item.priceRmb = 100;
		item.buyNum =5;
		item.payId = "30000722007104";
		item.desc = "流星飞弹，追踪索敌，1元5枚！";
		add(1, item);

		item = new PayItem();
		item.name = "霹雳暴雷";
		item.priceGold = 6;
		item.priceRmb = 100;
		item.buyNum = 5;
		item.payId = "30000722007102";
		item.desc = "霹雳暴雷，阻敌利器，1元5枚！";
		add(2, item);
		
		item = new PayItem();
		item.name = "雷霆极速";
		item.priceGold = 5;
		item.priceRmb = 100;
		item.buyNum = 6;
		item.payId = "30000722007101";
		item.desc = "风驰电掣，雷霆极速，1元6枚！";
		add(4, item);

		
		item = new PayItem();
		item.name = "钢铁壁垒";
		item.priceGold = 5;
		item.priceRmb = 100;
		item.buyNum = 5;
		item.payId = "30000722007103";
		item.desc = "钢铁壁垒，逢凶化吉，1元5枚";
		add(3, item);
		
		// Unlike the other consumables this entry sells a single unit (buyNum 1) at 200 fen, twice
		// their 100-fen price.
		item = new PayItem();
		item.name = "雷霆万钧";
		item.priceGold = 10;
		item.priceRmb = 200;
		item.buyNum = 1;
		item.payId = "30000722007105";
		item.desc = "雷霆万钧，绝世杀器，2元1枚";
		add(5, item);
		
		// 车 
		item = new PayItem();
		item.name = "车：迈凯轮";
		item.priceRmb = 600;
		// priceGold is explicitly 0 here, leaving priceRmb as the only price on this car entry.
		item.priceGold = 0;
		item.payId = "30000722007109";
		item.desc = "购买兰博基尼需6元，支付6元即可直接购买，是否购买？";
		add(103, item);

		item = new PayItem();
		item.name = "车：布加迪";
		item.priceRmb = 3000;
		item.priceGold = 0;
		item.payId = "U39";
		item.desc = "购买柯尼塞格需30元，支付30元即可直接购买，是否购买？";
		// Only this entry sets payType, and its payId is the one id here that is not purely
		// numeric.
		item.payType = 5001;
		add(106, item);
		
		// 强化
		item = new PayItem();
		item.name = "强化: 大黄蜂";
		item.priceRmb = 400;
		item.payId = "30000722007106";
		item.desc = "全方位强化大黄蜂，极限超越， 永久有效，仅需4元！";
		// Upgrade entries set neither priceGold nor buyNum, so they keep whatever values PayItem
		// starts with.
		add(201, item);
		
		item = new PayItem();
		item.name = "强化: 公牛";
		item.priceRmb = 2000;
		item.payId = "30000722007110";
		item.desc = "全方位强化公牛，极限超越， 永久有效，仅需20元！";
		add(208, item);
	 
		item = new PayItem();
		item.name = "黄金赛道道具：加速";
		item.priceRmb = 200;
		item.payId = "30000722007125";
		item.desc = "越快钱越多！提升你的爱车速度！仅需2元！";
		item.buyNum = 1;
		add(9, item);
		
		item = new PayItem();
		item.name = "黄金赛道道具：加时";
		item.payId = "30000722007124";
		item.buyNum = 1;
		item.priceRmb = 200;
		item.desc = "续光阴！让你拥有两倍的比赛时间！仅需2元！";
		add(7, item);
		
		item = new PayItem();
		item.name = "黄金赛道道具：双倍";
		item.payId = "30000722007123";
		item.buyNum = 1;
		item.priceRmb = 200;
		item.desc = "钱生钱！本场比赛你所获得的金币数量将加倍计算！仅需2元！";
		add(10, item);

		item = new PayItem();
		item.name = "黄金赛道道具：吸金";
		item.payId = "30000722007122";
		item.buyNum = 1;
		item.priceRmb = 200;
		item.desc = "所见即所得！自动拾取你所看见的全部金币！仅需2元！";
		add(8, item);
		
		item = new PayItem();
		item.name = "黄金赛门票";
		item.payId = "30000722007121";
		item.buyNum = 1;
		item.priceRmb = 200;
		item.desc = "时间未到，花费2元即可直接进入！";
		add(6, item);

		item = new PayItem();
		item.name = "道具槽4";
		item.payId = "30000722007126";
		item.buyNum = 1;
		item.priceRmb = 100;
		item.desc = "可多带一种道具";
		add(301, item);

		item = new PayItem();
		item.name = "道具槽5";
		item.payId = "30000722007127";
		item.buyNum = 1;
		item.priceRmb = 100;
		item.desc = "可多带一种道具";
		add(302, item);
		
		item = new PayItem();
		item.name = "奖杯";
		item.payId = "30000722007114";
		item.buyNum = 10;
		item.priceRmb = 600;
		item.desc = "6元10个奖杯";
		add(401, item);
		
		item = new PayItem();
		item.name = "新手礼包";
		item.payId = "30000722007115";
		item.buyNum = 1;
		item.priceRmb = 500;
		item.desc = "5元一个新手礼包";
		add(405, item);
		
		// 金币(多级别)
		for (int i = 0; i < MultiGold.COUNT; i++)
		{
			// The loop index i maps to key 303 + i, so the tiers occupy keys 303 through 308. No
			// fixed entry in this method uses those keys.
			item = new PayItem();
			item.name = MultiGold.NAME[i];
			item.priceRmb = MultiGold.PRICE_RMB[i];
			// Only the gold tiers set giveGold; tier 5, for example, costs 3000 fen and gives 2380
			// gold.
			item.giveGold = MultiGold.GIVE_GOLD[i];
			item.payId = MultiGold.PAY_ID[i];
			item.desc = MultiGold.DESC[i];

			// 从303开始编号
			add(303 + i, item);
		}
	}
	
	/**
	 * Stores the gold tiers as parallel tables that share index i, each needing COUNT entries.
	 * Because COUNT is a compile-time constant, the loop condition does not trigger class
	 * initialization. The first access to NAME does, so the static block fills NAME and DESC
	 * before initPayInfo reads them.
	 */
	private static final class MultiGold {

		/**档位数量*/
		public static final int COUNT = 6;
		
		/**名称*/
		public static final String[] NAME = new String[COUNT];
		
		/**价格:分*/
		public static final int PRICE_RMB[] = {100, 200, 500, 1000, 1500, 3000};
		
		/**赠送金币数量*/
		public static final int[] GIVE_GOLD = {60, 128, 328, 716, 988, 2380};
		
		/**付费ID*/
		public static final String[] PAY_ID = {
			"30000722007115", "30000722007116", "30000722007117", "30000722007118", "30000722007119", "30000722007120"
		};
		
		/**描述*/
		public static final String[] DESC = new String[COUNT];
		
		// 生成名称和描述
		static
		{
			for (int i = 0; i < COUNT; i++)
			{
				// Whole yuan come from integer division: 3000 gives 30, and any remainder below
				// 100 fen would be dropped from the text.
				int price = PRICE_RMB[i] / 100;
				NAME[i] = "金币: " + GIVE_GOLD[i];
				// For i = 0 this produces NAME "金币: 60" and DESC "1元/60金币", with the positional
				// specifiers taking price first and gold second.
				DESC[i] = String.format("%1$d元/%2$d金币", price, GIVE_GOLD[i]);
			}
		}
	}

}
