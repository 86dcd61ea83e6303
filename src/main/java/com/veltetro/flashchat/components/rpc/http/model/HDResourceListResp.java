/*
 * Wraps a response's list of HDResource entries; getResources returns the stored list itself,
 * which is null until set.
 */
package com.veltetro.flashchat.components.rpc.http.model;

import java.util.ArrayList;

public class HDResourceListResp extends HDData {
	private ArrayList<HDResource> resources;

	public ArrayList<HDResource> getResources() {
		return resources;
	}

	public HDResourceListResp() {
	}

	public void setResources(ArrayList<HDResource> resources) {
		this.resources = resources;
	}
	
}
