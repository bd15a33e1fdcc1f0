package com.belletra.jsbc.play.item.data;

/**
 * What an item does in the race, per item type (Item.getAttribute).
 */
public class ItemAttribute {
}
