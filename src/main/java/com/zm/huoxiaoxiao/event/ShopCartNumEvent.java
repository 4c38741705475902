/*
 * Event pairing an item id with a count, both held as public strings.
 */
package com.zm.huoxiaoxiao.event;

public class ShopCartNumEvent {
	
	public String id;
	public String num;
	
	public ShopCartNumEvent(String _id,String _num) {
		id = _id;
		num = _num;
	}

}
