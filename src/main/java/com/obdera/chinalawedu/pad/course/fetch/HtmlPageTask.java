/*
 * Downloads an HTML course page, rewrites it for offline viewing and saves it with its images
 * under saveDir. All the work runs in doInBackground through savePage. savePage reads the stream
 * to a string and swaps image references for local file paths. It strips server tags, hides links
 * and showchild divs, and removes mouse handlers. It then downloads each distinct image once and
 * writes the page as paper.xml in the given charset. onPostExecute does nothing, and the stream it
 * receives has already been read.
 */
package com.obdera.chinalawedu.pad.course.fetch;

import android.os.AsyncTask;

import com.obdera.net.HttpClientUtil;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.StreamUtil;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HtmlPageTask extends AsyncTask<Map,String,InputStream> {
	/**
	 * charset is passed to FileUtil.writeFile for paper.xml; coursePath goes between the site root
	 * and /kcjzjy/ when an image path is relative.
	 */
	private String	charset;
	private String	saveDir;
	private String	coursePath;

	public HtmlPageTask(String coursePath, String charset, String saveDir) {
		this.charset = charset;
		this.coursePath = coursePath;
		this.saveDir = saveDir;
	}

	@Override
	protected final InputStream doInBackground(Map... params) {
		InputStream inputstream = HttpClientUtil.getStream("http://class.coursesite.example/netwangxiao/api/getKcjy.ashx",params[0]);
		if (inputstream != null && !this.isCancelled()) {
			savePage(inputstream);
			return inputstream;
		} else {
			FileUtil.close(inputstream);
			return null;
		}
	}

	@Override
	protected final void onPostExecute(InputStream result) {
	}

	private void savePage(InputStream result) {
		if (null != result) {
            String temp = StreamUtil.readString(result);

            StringBuilder str = new StringBuilder(temp);

            Matcher matcher;
            String flag = "";
            HashMap map = null;
            HashMap loadedMap = new HashMap();
            // Group 2 is the repeated prefix of two characters and a slash. Group 3 is that
            // prefix's last repetition, so it is set whenever the path starts with such a segment.
            // Group 4 is the rest, ending in any character plus a three-letter extension such as
            // gif or jpg.
            Pattern pattern = Pattern.compile("\"(((../)*)([^\"]+.[g|j][i|p][f|g]))\"");
            matcher = pattern.matcher(str);

            String courseUrl="http://class.coursesite.example";
            int picNum = 0;
            while (matcher.find()) {
                // 以相对上级目录开头的图片直接隐藏，其余图片映射为本地文件
                if (matcher.group(3) != null && !"".equals(matcher.group(3))) {
                    flag ="\"  style=\"display:none" ;
                } else {
                    String imageUrl;
                    // With coursePath "/c1", "/img/a.gif" becomes site root + "/img/a.gif", while
                    // "a.gif" becomes site root + "/c1/kcjzjy/a.gif".
                    if (matcher.group(4).startsWith("./"))
                        imageUrl = courseUrl + coursePath
                                + "/kcjzjy/"
                                + matcher.group(4).replaceFirst(".", "");
                    else if (matcher.group(4).startsWith("/"))
                        imageUrl = courseUrl
                                + matcher.group(4);
                    else
                        imageUrl = courseUrl + coursePath
                                + "/kcjzjy/" + matcher.group(4);

                    // A repeated image URL reuses its first local path, so each image is
                    // downloaded once. A new URL gets images plus picNum, and picNum counts every
                    // match, hidden ones too. If match 1 is hidden, the next new image is
                    // images2.gif, not images1.gif.
                    if (loadedMap.get(imageUrl) != null
                            && loadedMap.get(imageUrl) != "") {
                        flag = (String) loadedMap.get(imageUrl);
                    } else {
                        flag = saveDir
                                + "/images" + picNum + ".gif";
                        loadedMap.put(imageUrl, flag);
                    }
                }

                // Rebuilding the matcher restarts the search on the edited text because positions
                // shift. A mapped path loses its surrounding quotes, so it is not matched again.
                str.replace(matcher.start(), matcher.end(), flag);
                matcher = pattern.matcher(str);
                picNum++;
            }

            temp = str.toString();

            // Each found block is replaced everywhere in temp with String.replace, while the
            // matcher keeps scanning the unchanged original string.
            pattern = Pattern.compile("<%[^%>]+%>");
            matcher = pattern.matcher(temp);
            flag = "";
            while (matcher.find()) {
                temp = temp.replace(matcher.group(), flag);
            }
            // Matches an upper- or lower-case A tag and replaces it with an empty, hidden link.
            pattern = Pattern.compile("<[A|a] href=\"[^\"]+\"");
            matcher = pattern.matcher(temp);
            flag = "<A href=\"\" style=\"display:none\"";
            while (matcher.find()) {
                temp = temp.replace(matcher.group(), flag);
            }
            pattern = Pattern.compile("<DIV class=showchild");
            matcher = pattern.matcher(temp);
            flag = "<DIV class=showchild style=\"display:none\"";
            while (matcher.find()) {
                temp = temp.replace(matcher.group(), flag);
            }
            // Handlers are removed only where onMouseOver is directly followed by onMouseOut.
            pattern = Pattern
                    .compile("onMouseOver=\"[^\"]+\" onMouseOut=\"[^\"]+\"");
            matcher = pattern.matcher(temp);
            flag = "";
            while (matcher.find()) {
                temp = temp.replace(matcher.group(), flag);
            }
            map = new HashMap();
            map.put("html", temp);
            map.put("map", loadedMap);

            temp = (String) map.get("html");
            HashMap map2 = (HashMap) map.get("map");
            // Each image is fetched from its full URL into its assigned local path before the
            // rewritten page is written.
            Iterator iter = map2.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();

                String key = (String) entry.getKey();
                String val = (String) entry.getValue();
                HttpClientUtil.download(key, val);
            }
            FileUtil.writeFile(saveDir + File.separator + "paper.xml", temp,
                    charset);
		}
	}
}
