/*
 * Parses the historical-record elements of the file, then merges them under the model's lock with
 * the records already in memory; trimming and re-sorting are posted to the model's handler.
 */
package com.mivorio.dev86290.app254660;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

// Reads the model's history file (PersistHistoryTask writes it) and adds its records to the model's.
final class ReadHistoryTask implements Runnable {
	final ChooserHistoryModel model;

	ReadHistoryTask(ChooserHistoryModel model) {
		this.model = model;
	}

	@Override
	public final void run() {
		// openFileInput throws FileNotFoundException, an IOException, while no file exists yet, so
		// nothing is read and the model is left unchanged.
		try (FileInputStream in = model.context.openFileInput(model.historyFileName)) {
			XmlPullParser parser = Xml.newPullParser();
			// A null encoding lets the parser take it from the XML declaration.
			parser.setInput(in, null);
			List<HistoricalRecord> readRecords = new ArrayList<HistoricalRecord>();
			for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && "historical-record".equals(parser.getName())) {
					readRecords.add(new HistoricalRecord(parser.getAttributeValue(null, "activity"),
							Long.parseLong(parser.getAttributeValue(null, "time")),
							Float.parseFloat(parser.getAttributeValue(null, "weight"))));
				}
			}
			synchronized (model.dataLock) {
				// File records go in first and in-memory ones after, so a record present in both
				// keeps the file's position; equality is HistoricalRecord's own.
				Set<HistoricalRecord> uniqueRecords = new LinkedHashSet<HistoricalRecord>(readRecords);
				uniqueRecords.addAll(model.historyRecords);
				// Equal sizes mean the file added nothing new: 3 file records that are all among 5
				// in memory give a union of 5, so it returns before changing or posting anything.
				if (uniqueRecords.size() == model.historyRecords.size()) {
					return;
				}
				model.historyRecords.clear();
				model.historyRecords.addAll(uniqueRecords);
				ChooserHistoryModel.markHistoryChanged(model);
				// Trimming and sorting run later on the handler's thread, not on the thread
				// reading the file.
				model.handler.post(new Runnable() {
					@Override
					public void run() {
						model.trimHistory();
						model.sortActivities();
					}
				});
			}
		} catch (XmlPullParserException | IOException e) {
		}
	}
}
