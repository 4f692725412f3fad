/*
 * Mutable bean describing one package by name, code, description, price, type and duration, all
 * kept as strings with no parsing. Getters exist only for name, code and price; the other fields
 * are settable only.
 */
package com.zaltefen.model;

public class PackageInfo {

	private String name;
	private String code;
	private String description;
	private String price;
	private String type;
	private String duration;


	public PackageInfo() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPrice() {
		return price;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

}
