/*
 * XmlItem is a mutable XML element tree: each node holds a name, an optional namespace, an
 * attribute map, a text value that may be written as CDATA, and an ordered list of child nodes.
 * Trees are built either through the varargs path helpers (setValue, addAttributes, addNamespace),
 * which find or create child elements by name, or by parseXmlItem, which runs an XmlPullParser and
 * returns the top-level elements. The path getters (getChild, getValue, getAttribute,
 * getChildList) follow the first child with a matching name at each level. toString serializes the
 * tree recursively, and the Parcelable methods write and then read the fields in one fixed order,
 * with children nested as a Parcelable array.
 */
package com.pingan.core.im.packets.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pingan.core.im.utils.StringUtils;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlItem implements Parcelable, Serializable{
	
	private static final long serialVersionUID = 6277565524054954499L;


	/**
	 * Builds each instance through the Parcel constructor, which reads the fields in the same
	 * order that writeToParcel writes them.
	 */
	public static final Parcelable.Creator<XmlItem> CREATOR = new Parcelable.Creator<XmlItem>(){

		@Override
		public XmlItem createFromParcel(Parcel source) {
			return new XmlItem(source);
		}

		@Override
		public XmlItem[] newArray(int size) {
			return new XmlItem[size];
		}
		
	};
	/**
	 * Name of the synthetic root that parse uses to collect top-level elements; only that root's
	 * children are returned.
	 */
	public static final String DEF_ELEMENT_NAME = "defElement";
	private String elementName;
	private String namespace;
	/**
	 * A HashMap, so attributes come out of toString in hash iteration order, not in the order they
	 * were added.
	 */
	private HashMap<String, String> attr = new HashMap<String, String>();
	private String value = null;
	/**
	 * Read only by toString; toStringWithNoEncode ignores it.
	 */
	private boolean isCDATAFormat = false;
	/**
	 * Keeps insertion order and allows several children with the same name, but path lookups only
	 * ever reach the first one.
	 */
	private ArrayList<XmlItem> child = new ArrayList<XmlItem>();

	public XmlItem(Parcel source){
		readFromParcel(source);
	}
	
	public XmlItem(String name) {
		this.elementName = name;
	}

	public XmlItem(String name, String value) {
		this.elementName = name;
		this.value = value;
	}

	/**
	 * Compares the namespace field directly, so the result can change once getNamespace copies an
	 * xmlns attribute into that field; children are compared in order through List.equals, which
	 * recurses into this method.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof XmlItem)) return false;
		// Object.equals is identity, so this is a shortcut for comparing an item with itself.
		if (super.equals(o)) return true;
		XmlItem i = (XmlItem) o;
		if (this.elementName != null && !this.elementName.equals(i.elementName)) return false;
		if (this.elementName == null && i.elementName != null) return false;
		if (this.namespace != null && !this.namespace.equals(i.namespace)) return false;
		if (this.namespace == null && i.namespace != null) return false;
		if (this.value != null && !this.value.equals(i.value)) return false;
		if (this.value == null && i.value != null) return false;
		if (!this.attr.equals(i.attr)) return false;
		if (this.isCDATAFormat != i.isCDATAFormat) return false;
		if (!this.child.equals(i.child)) return false;
		return true;
	}

	public void addAttribute(String name, String value) {
		if (attr == null) {
			attr = new HashMap<String, String>();
		}
		attr.put(name, value);
	}

	/**
	 * 添加多层级的属性
	 * 
	 * <pre>
	 * addAttributes("a", "b");
	 * </pre>
	 * 
	 * 会在this中添加属性a，值为b
	 * <pre>
	 * addAttributes("a", "b", "c");
	 * </pre>
	 * 
	 * 相当于向
	 * <pre>
	 * &lt;a /&gt;
	 * </pre>
	 * 
	 * 中添加属性b，值为c
	 * <pre>
	 * <code>addAttributes("a", "b", "c", "d");</code>
	 * </pre>
	 * 
	 * 相当于向
	 * 
	 * <pre>
	 * &lt;a&gt;&lt;b /&gt;&lt;/a&gt;
	 * </pre>
	 * 
	 * 中添加属性c，值为d；前面的参数逐层作为子节点名，最后两个参数为属性名和值
	 */
	public void addAttributes(String... nameAndValues) {
		// Two is the minimum because the last two arguments are always the attribute name and
		// value.
		if (nameAndValues == null || nameAndValues.length < 2)
			throw new IllegalArgumentException();
		if (nameAndValues.length == 2) {
			addAttribute(nameAndValues[0], nameAndValues[1]);
		} else {
			// For addAttributes("a","b","c","d"), this finds or creates child a, then recurses on
			// a with ("b","c","d"), which finds or creates b under a and sets c="d" on b.
			String elementName = nameAndValues[0];
			// An empty element name makes the whole call a silent no-op.
			if (TextUtils.isEmpty(elementName)) {
				return;
			}

			XmlItem child = getChild(elementName);
			if (child == null) {
				child = new XmlItem(elementName);
				addChild(child);
			}

			if (nameAndValues.length == 3) {
				child.addAttribute(nameAndValues[1], nameAndValues[2]);
			} else {
				String[] childNames = new String[nameAndValues.length - 1];
				for (int i = 0; i < childNames.length; i++) {
					childNames[i] = nameAndValues[i + 1];
				}
				child.addAttributes(childNames);
			}
		}
	}

	/**
	 * The last argument is the attribute name and any earlier ones are child names;
	 * getAttribute("a","b") returns attribute b of the first child named a.
	 */
	public String getAttribute(String... name) {
		if (attr == null || name == null || "".equals(name[0]))
			return null;

		String elementName = name[0];
		if (name.length <= 1)
			return attr.get(elementName);

		String[] childName = new String[name.length - 1];
		for (int i = 1; i < name.length; i++) {
			childName[i - 1] = name[i];
		}

		// Only the first child with the name is searched, so null comes back even if a later
		// sibling with that name has the attribute.
		for (XmlItem ii : child) {
			if (ii != null && ii.getElementName() != null && ii.getElementName().equals(elementName)) { return ii.getAttribute(childName); }
		}
		return null;
	}

	public void addChild(XmlItem x) {
		if (child == null) {
			child = new ArrayList<XmlItem>();
		}
		child.add(x);
	}

	public void addChild(List<XmlItem> lx) {
		if (child == null) {
			child = new ArrayList<XmlItem>();
		}
		child.addAll(lx);
	}

	/**
	 * With one name this collects every direct child of that name; with more, it descends into the
	 * first match only and returns that node's list. An unmatched name yields an empty list rather
	 * than null.
	 */
	public ArrayList<XmlItem> getChildList(String... name) {
		if (child == null || name == null)
			return null;
		ArrayList<XmlItem> res = new ArrayList<XmlItem>();
		String elementName = name[0];
		String[] childName = null;
		if (name.length > 1) {
			childName = new String[name.length - 1];
			for (int i = 1; i < name.length; i++) {
				childName[i - 1] = name[i];
			}
		}
		for (XmlItem ii : child) {
			if (ii != null && ii.getElementName() != null && ii.getElementName().equals(elementName)) {
				if (childName == null) {
					res.add(ii);
				} else
					return ii.getChildList(childName);
			}
		}
		return res;
	}

	/**
	 * Returns null as soon as any level has no child with the requested name.
	 */
	public XmlItem getChild(String... name) {
		if (child == null || name == null)
			return null;
		String elementName = name[0];
		String[] childName = null;
		if (name.length > 1) {
			childName = new String[name.length - 1];
			for (int i = 1; i < name.length; i++) {
				childName[i - 1] = name[i];
			}
		}
		for (XmlItem ii : child) {
			if (ii != null && ii.getElementName() != null && ii.getElementName().equals(elementName)) {
				if (childName == null)
					return ii;
				else
					return ii.getChild(childName);
			}
		}
		return null;
	}

	/**
	 * The last name is the element whose text is returned, so getValue("a","b") gives the value of
	 * the first b inside the first a.
	 */
	public String getValue(String... name) {
		if (child == null || name == null)
			return null;
		String elementName = name[0];
		String[] childName = null;
		if (name.length > 1) {
			childName = new String[name.length - 1];
			for (int i = 1; i < name.length; i++) {
				childName[i - 1] = name[i];
			}
		}
		for (XmlItem ii : child) {
			if (ii != null && ii.getElementName() != null && ii.getElementName().equals(elementName)) {
				// Overload resolution picks the no-argument getValue here, so this returns the
				// child's own value field rather than recursing.
				if (childName == null)
					return ii.getValue();
				else
					return ii.getValue(childName);
			}
		}
		return null;
	}

	/**
	 * Children are always serialized with toString, so they are escaped even when the parent uses
	 * toStringWithNoEncode.
	 */
	public String getChild() {
		if (child == null)
			return "";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < child.size(); i++) {
			sb.append(child.get(i).toString());
		}
		return sb.toString();
	}

	public boolean hasChild() {
		return (child != null && child.size() > 0 ? true : false);
	}

	public ArrayList<XmlItem> getChilds() {
		return child;
	}

	/**
	 * Reads the namespace field, not getNamespace, and writes it first as xmlns. An xmlns
	 * attribute is skipped when that field is set so the declaration is not written twice.
	 */
	private String getAttr() {
		if (attr == null)
			return "";
		StringBuffer sb = new StringBuffer();
		if (namespace != null) {
			sb.append(" xmlns=\"" + StringUtils.escapeForXML(namespace) + "\"");
		}
		Iterator<String> key = attr.keySet().iterator();
		while (key.hasNext()) {
			String next = key.next();
			if ("xmlns".equalsIgnoreCase(next) && namespace != null)
				continue;
			sb.append(" " + next).append("=\"").append(StringUtils.escapeForXML(attr.get(next))).append("\"");
		}
		return sb.toString();
	}

	public String getValue() {
		return value;
	}

	/**
	 * 设置多层级的值
	 * 
	 * <pre>
	 * setValue("a");
	 * </pre>
	 * 
	 * 相当于将this的值设为a
	 * <pre>
	 * setValue("a", "b");
	 * </pre>
	 * 
	 * 相当于将
	 * <pre>
	 * &lt;a /&gt;
	 * </pre>
	 * 
	 * 的值设为b
	 * 
	 * <pre>
	 * setValue("a", "b", "c");
	 * </pre>
	 * 
	 * 相当于将
	 * 
	 * <pre>
	 * &lt;a&gt;&lt;b /&gt;&lt;/a&gt;
	 * </pre>
	 * 
	 * 中b的值设为c；前面的参数逐层作为子节点名，最后一个参数为值
	 */
	public void setValue(String... values) {
		// Calling with no arguments clears this node's value.
		if (values == null || values.length == 0) {
			this.value = null;
			return;
		}
		if (values.length == 1) {
			this.value = values[0];
			return;
		}
		// For setValue("a","b","c"), this finds or creates child a, then recurses on a with
		// ("b","c"), which finds or creates b and sets its value to "c".
		String elementName = values[0];
		if (TextUtils.isEmpty(elementName)) {
			return;
		}

		XmlItem child = getChild(elementName);
		if (child == null) {
			child = new XmlItem(elementName);
			addChild(child);
		}

		if (values.length == 2) {
			child.setValue(values[1]);
		} else {
			String[] childValues = new String[values.length - 1];
			for (int i = 0; i < childValues.length; i++) {
				childValues[i] = values[i + 1];
			}
			child.setValue(childValues);
		}
	}

	public String getElementName() {
		return elementName;
	}

	public void setElementName(String name) {
		this.elementName = name;
	}

	/**
	 * The value is written before the children and no self-closing form is used: a node named msg
	 * with attribute type="chat" and value "hi" becomes <msg type="chat">hi</msg>.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("<" + elementName);
		sb.append(getAttr()).append(">");
		if (this.value != null) {
			if (isCDATAFormat) {
				// Each "]]>" is split across two CDATA sections so it cannot end the section
				// early; "a]]>b" becomes <![CDATA[a]]]]><![CDATA[>b]]>.
				sb.append("<![CDATA[" + value.replace("]]>", "]]]]><![CDATA[>") + "]]>");
			} else {
				sb.append(StringUtils.escapeForXML(value));
			}
		}
		sb.append(getChild()).append("</" + this.elementName + ">");
		return sb.toString();
	}
	
	/**
	 * Writes only this node's value unescaped and ignores the CDATA flag; child elements still go
	 * through toString.
	 */
	public String toStringWithNoEncode(){
		StringBuffer sb = new StringBuffer();
		sb.append("<" + elementName);
		sb.append(getAttr()).append(">");
		if (this.value != null) {
			sb.append(value);
		}
		sb.append(getChild()).append("</" + this.elementName + ">");
		return sb.toString();
	}

	/**
	 * On first call this copies the xmlns attribute into the field, which changes what getAttr and
	 * equals see afterward; the result stays null when neither is present.
	 */
	public String getNamespace() {
		if ( namespace == null) {			
			this.namespace = attr.get("xmlns");
		}
		return namespace;
	}

	public void setNamespace(String nsp) {
		this.namespace = nsp;
	}

	/**
	 * 添加多层级的namespace
	 * 
	 * <pre>
	 * addNamespace("a");
	 * </pre>
	 * 
	 * 会将this的namespace设为a
	 * 
	 * <pre>
	 * addNamespace("a", "b");
	 * </pre>
	 * 
	 * 相当于向
	 * 
	 * <pre>
	 * &lt;a /&gt;
	 * </pre>
	 * 
	 * 中添加namespace b
	 * <pre>
	 * addNamespace("a", "b", "c");
	 * </pre>
	 * 
	 * 相当于向
	 * 
	 * <pre>
	 * &lt;a&gt;&lt;b /&gt;&lt;/a&gt;
	 * </pre>
	 * 
	 * 中b添加namespace c；前面的参数逐层作为子节点名，最后一个参数为namespace
	 */
	public void addNamespace(String... values) {
		// As with the other path helpers, an empty element name is silently ignored, but an empty
		// argument array is rejected.
		if (values == null || values.length < 1)
			throw new IllegalArgumentException();
		if (values.length == 1) {
			this.namespace = values[0];
		} else {
			String elementName = values[0];
			if (TextUtils.isEmpty(elementName)) {
				return;
			}

			XmlItem child = getChild(elementName);
			if (child == null) {
				child = new XmlItem(elementName);
				addChild(child);
			}

			if (values.length == 2) {
				child.setNamespace((values[1]));
			} else {
				String[] childNamespaces = new String[values.length - 1];
				for (int i = 0; i < childNamespaces.length; i++) {
					childNamespaces[i] = values[i + 1];
				}
				child.addNamespace(childNamespaces);
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Fields must be read in exactly the order writeToParcel writes them: name, namespace, value,
	 * CDATA flag as 0 or 1, attribute map, child array. Entries are added to the existing map and
	 * list, which are empty on a new instance.
	 */
	public void readFromParcel(Parcel in){
		this.elementName = in.readString();
		this.namespace = in.readString();
		this.value = in.readString();
		int isCDATA = in.readInt();
		if ( isCDATA == 1) {
			this.isCDATAFormat = true;
		} else {
			this.isCDATAFormat = false;
		}
		in.readMap(this.attr, HashMap.class.getClassLoader());
		Parcelable[] parcelableArray = in.readParcelableArray(XmlItem.class.getClassLoader());
		for ( int i = 0; i < parcelableArray.length; i++) {
			this.child.add((XmlItem)parcelableArray[i]);
		}
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.elementName);
		// Goes through getNamespace, so an xmlns attribute is moved into the namespace field
		// before writing, both here and in the copy that is read back.
		dest.writeString(this.getNamespace());
		dest.writeString(this.getValue());
		if ( isCDATAFormat) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
		}
		dest.writeMap(this.attr);
		int childArraySize = child.size();
		child.toArray();
		Parcelable[] parcelableArray = new Parcelable[childArraySize];
		// Each child is flattened by its own writeToParcel when the array is written, so the whole
		// subtree is carried along.
		for ( int i = 0 ; i< childArraySize; i++) {
			parcelableArray[i] = child.get(i);
		}
		dest.writeParcelableArray(parcelableArray, flags);
		
	}
	
	/**
	 * 解析xml内容为 XmlItem
	 * @return List<XmlItem>
	 */
	public static List<XmlItem> parseXmlItem(String payload){
		// A null payload returns null. Malformed XML does not throw; parse returns whatever
		// elements it built before the error.
		if ( payload == null)
			return null;
		
		List<XmlItem> xmlList = parse(payload);
		return xmlList;
	}
	
	/**
	 * UseSparseArrays: 此处使用HashMap<Integer, XmlItem>而非SparseArray
	 */
	@SuppressLint("UseSparseArrays")
	private static List<XmlItem> parse(String data) {
		String defElementName = DEF_ELEMENT_NAME;

		// Top-level elements are attached to this synthetic root, and its child list is what the
		// caller receives.
		XmlItem defElement = new XmlItem(defElementName);
		try {

			// Create XmlPullParserFactory
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);

			// Create Parser
			XmlPullParser xmlPullParser = factory.newPullParser();

			// Set input to StringReader
			xmlPullParser.setInput(new StringReader(data));
			// mDepth is the parser depth before the first start tag (0 at the document start), so
			// elements at depth mDepth+1 are top-level.
			int depth, mDepth = 0;
			XmlItem mElement = null;
			// Maps each depth to the latest element started at that depth, which becomes the
			// parent for the next deeper start tag. For <a><b/><c/></a>, a is stored at depth 1,
			// and b and c, both at depth 2, are each attached to a.
			Map<Integer, XmlItem> map = new HashMap<Integer, XmlItem>();
			mDepth = xmlPullParser.getDepth();

			for (int event = xmlPullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xmlPullParser.next()) {
				depth = xmlPullParser.getDepth();
				String currentName = xmlPullParser.getName();
				switch (xmlPullParser.getEventType()) {
				case XmlPullParser.START_TAG:
					if (mElement == null) {
						mElement = new XmlItem(currentName);
					} else {
						mElement = new XmlItem(currentName);
					}
					// Every element in a namespace gets that namespace URI. cleanNamespace can remove
					// the repeats before serializing.
					String namespace = xmlPullParser.getNamespace();
					if (namespace != null && !"".equals(namespace.trim())) {
						mElement.setNamespace(namespace);
					}
					// With namespace processing on, the parser does not report xmlns declarations
					// as attributes, so the namespace reaches the item only through the lines
					// above.
					int attrCount = xmlPullParser.getAttributeCount();
					for (int i = 0; i < attrCount; i++) {
						mElement.addAttribute(xmlPullParser.getAttributeName(i),
								xmlPullParser.getAttributeValue(i));
					}

					if (depth - 1 == mDepth) {
						defElement.addChild(mElement);
						map.put(Integer.valueOf(depth), mElement);
					} else {
						// If no parent is recorded at the depth above, the element is dropped
						// along with anything nested under it.
						XmlItem temp = map.get(Integer.valueOf(depth - 1));
						if (temp != null) {
							temp.addChild(mElement);
							map.put(Integer.valueOf(depth), mElement);
						}
					}
					break;

				case XmlPullParser.TEXT:
					String text = xmlPullParser.getText();
					// Text outside any element becomes the value of the synthetic root, which is
					// not returned.
					if (mDepth == depth) {
						defElement.setValue(text);
					} else {
						if (mElement != null) {
							if(text != null){
								// Each TEXT event replaces the value of the most recently started
								// element that is still open; text after a child's end tag is
								// ignored. On Android the default charset is UTF-8, so this byte
								// round trip leaves the text unchanged.
								mElement.setValue(new String(text.getBytes(),
										"utf-8"));
							}
						}
					}
					break;

				case XmlPullParser.END_TAG:
					mElement = null;
					break;
				}
			}
		} catch (Exception e) {
			// Errors are only printed, so the result can be a partial tree.
			e.printStackTrace();
		}

		return defElement.getChilds();
	}

    /**
     * Works depth-first and clears a child's namespace when it equals this node's namespace field,
     * so toString writes fewer redundant xmlns declarations. Children are cleaned before the
     * comparison: for a > b > c all in namespace X, b clears c first, then a clears b, and only a
     * keeps X.
     */
    public void cleanNamespace() {
		if ( child == null)
			return;
		Iterator<XmlItem> iterator = child.iterator();
		while ( iterator.hasNext()) {
			XmlItem next = iterator.next();
			if ( next != null) {
				next.cleanNamespace();
				if (!TextUtils.isEmpty(namespace) && namespace.equals(next.getNamespace())) {
					next.setNamespace(null);
				}
			}
		}
	}

	public boolean isCDATAFormat() {
		return isCDATAFormat;
	}

	/**
	 * Only toString uses this flag; toStringWithNoEncode and the getters ignore it.
	 */
	public void setCDATAFormat(boolean isCDATAFormat) {
		this.isCDATAFormat = isCDATAFormat;
	}
}
