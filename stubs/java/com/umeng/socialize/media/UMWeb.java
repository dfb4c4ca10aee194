// Stand-in for Umeng share's UMWeb (an outside service): a link with its title and description.
package com.umeng.socialize.media;

public class UMWeb {

	private final String url;
	private String title;
	private String description;

	public UMWeb(String url) {
		this.url = url;
	}

	/** The thumbnail is dropped: the share intent carries text only. */
	public void setThumb(UMImage thumb) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String toUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
