/*
 * Plain holder for one purchasable item, filled by the constructor; the public extCode stays 0
 * unless a caller assigns it after construction.
 */
package org.hq.config;

/*
 * 游戏道具信息,由 BaseApp.pay 按 "id|名称|价格(分)|数量|计费点编号|描述[|扩展码]" 构造
 */
public class GameProps {
	public int id;
	public int extCode;
	private String propsName;
	private int propsRMB;
	private int propsNum;
	private String pntNum;
	private String pointDesc;

	public GameProps(int id, String propsName, int propsRMB, int propsNum, String pntNum, String pointDesc) {
		this.id = id;
		this.propsName = propsName;
		this.propsRMB = propsRMB;
		this.propsNum = propsNum;
		this.pntNum = pntNum;
		this.pointDesc = pointDesc;
	}

	public String getPropsName() {
		return propsName;
	}

	public int getPropsRMB() {
		return propsRMB;
	}

	public String getPntNum() {
		return pntNum;
	}

	public String getPointDesc() {
		return pointDesc;
	}
}
