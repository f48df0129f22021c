/*
 * Models a link entry (title, desc, album, url, more, read state, order) and builds it from XML
 * with a pull parser. fromXml turns a document of several link elements into an ordered list that
 * shares one creation time, while fromSingleXml fills a single link from a document without link
 * elements. Both read element text through parserContent.
 */
package com.pingan.paimkit.module.chat.bean.message.model;

import android.text.TextUtils;

import com.pingan.core.im.log.PALog;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PublicAccountLink implements Serializable {
	private static final long serialVersionUID = -7948170753603464592L;
	private static final String TAG = PublicAccountLink.class.getSimpleName();
	private String title;
	private String album;
	private String url;
	private String albumPath;
	private long createTime;
	private String publicAccountId;
	
	/**
	 * -1 means no position was assigned; fromXml numbers links from 1 in document order, and
	 * fromSingleXml leaves it at -1.
	 */
	private int order = -1;
	/**
	 * New links start unread; setIsRead accepts any int, not only UNREAD or READED.
	 */
	private int isRead = UNREAD;
	public static final int UNREAD = 1;
	public static final int READED = 2;
	
	private String desc;
	private String more;


	/**
	 * Like the other string getters except getPublicAccountId, null or empty yields "", so callers
	 * need no null check.
	 */
	public String getTitle() {
		return TextUtils.isEmpty(title) ? "" : title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAlbum() {
		return TextUtils.isEmpty(album) ? "" : album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getUrl() {
		return TextUtils.isEmpty(url) ? "" : url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAlbumPath() {
		return TextUtils.isEmpty(albumPath) ? "" : albumPath;
	}

	public void setAlbumPath(String albumPath) {
		this.albumPath = albumPath;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public String getDesc() {
		return TextUtils.isEmpty(desc) ? "" : desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getMore() {
		return TextUtils.isEmpty(more) ? "" : more;
	}

	public void setMore(String more) {
		this.more = more;
	}

	public String getPublicAccountId() {
		return publicAccountId;
	}

	public void setPublicAccountId(String publicAccountId) {
		this.publicAccountId = publicAccountId;
	}

	@Override
	public String toString() {
		return "PublicAccountLink [title=" + title + ", album=" + album
				+ ", url=" + url + ", albumPath=" + albumPath + ", createTime="
				+ createTime + ", order=" + order + ", isRead=" + isRead
				+ ", desc=" + desc + ", more=" + more+ "]";
	}

	/**
	 * Returns null when parsing fails, and an empty list when the input holds no link elements.
	 */
	public static List<PublicAccountLink> fromXml(String xmlStr,
												  long createTime) {
		try {
			XmlPullParserFactory pullParserFactory;
			pullParserFactory = XmlPullParserFactory.newInstance();

			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(new StringReader(xmlStr));
			PublicAccountLink link = null;
			List<PublicAccountLink> linkList = new ArrayList<PublicAccountLink>();
			int eventType = parser.getEventType();
			int order = 1;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						// A link is added to the list as soon as its start tag is seen, and later
						// child tags fill it in, so each field goes to the most recently opened
						// link. With three link elements the orders are 1, 2 and 3, all with the
						// given createTime.
						if ("link".equals(name)) {
							link = new PublicAccountLink();
							link.setCreateTime(createTime);
							link.setOrder(order);
							linkList.add(link);
							order++;
						} else if ("title".equals(name)) {
							String strContent = parserContent(parser);
							// Empty or missing text is skipped, leaving the field null, which its
							// getter reports as ""; a repeated tag overwrites the earlier value.
							if (!TextUtils.isEmpty(strContent)) {
								link.setTitle(strContent);
							}
						} else if ("desc".equals(name)) {
							String strContent = parserContent(parser);
							if (!TextUtils.isEmpty(strContent)) {
								link.setDesc(strContent);
							}
						} else if ("album".equals(name)) {
							String strContent = parserContent(parser);
							if (!TextUtils.isEmpty(strContent)) {
								link.setAlbum(strContent);
							}
						} else if ("url".equals(name)) {
							String strContent = parserContent(parser);
							if (!TextUtils.isEmpty(strContent)) {
								link.setUrl(strContent);
							}
						} else if ("more".equals(name)) {
							String strContent = parserContent(parser);
							if (!TextUtils.isEmpty(strContent)) {
								link.setMore(strContent);
							}
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					default:
						break;
				}
				eventType = parser.next();
			}
			return linkList;
		} catch (Exception e) {
			PALog.w(TAG, e.getStackTrace().toString());
		}
		return null;

	}
    /**
     * Advances the parser one event and returns its text only if that event is TEXT; for an empty
     * element such as <title/> the next event is END_TAG, so null comes back. Because the parser
     * has already moved, the caller's next() goes from the text on to the end tag.
     */
    private static String parserContent(XmlPullParser parser) throws XmlPullParserException, IOException {
        int tempEventType = parser.next();
        if(tempEventType==XmlPullParser.TEXT){
        	return parser.getText();
        }
        return null;
    }
    
    /**
     * Fills a link that exists before parsing starts, so no link element is needed; createTime
     * stays 0 and order stays -1.
     */
    public static PublicAccountLink fromSingleXml(String xmlStr){
        try {
            XmlPullParserFactory pullParserFactory;
            pullParserFactory = XmlPullParserFactory.newInstance();

            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(new StringReader(xmlStr));
            PublicAccountLink link = new PublicAccountLink();
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if ("title".equals(name)) {
                            String strContent = parserContent(parser);
                            if (!TextUtils.isEmpty(strContent)) {
                                link.setTitle(strContent);
                            }
                        } else if ("desc".equals(name)) {
                        	String strContent = parserContent(parser);
                            if (!TextUtils.isEmpty(strContent)) {
                                link.setDesc(strContent);
                            }
                        } else if ("album".equals(name)) {
                        	String strContent = parserContent(parser);
                            if (!TextUtils.isEmpty(strContent)) {
                            	link.setAlbum(strContent);
                            }
                        } else if ("url".equals(name)) {
                        	String strContent = parserContent(parser);
                            if (!TextUtils.isEmpty(strContent)) {
                            	link.setUrl(strContent);
                            }
                        } else if ("more".equals(name)) {
                        	String strContent = parserContent(parser);
                            if (!TextUtils.isEmpty(strContent)) {
                            	link.setMore(strContent);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            return link;
        } catch (Exception e) {
            // On failure the partly filled link is dropped and null is returned.
            PALog.w(TAG, e.getMessage());
        }
        return null;
    }
	
}
