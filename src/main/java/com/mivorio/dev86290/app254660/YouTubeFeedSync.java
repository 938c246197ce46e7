/*
 * Fetches videos from the YouTube Data API through the Google client and stores each one as an
 * entry row for a channel through the content resolver. Each sync method takes its request
 * settings from the query parameters of a Uri, fills in default part and fields, and returns true
 * only when the request succeeded and its result was stored, an empty result included. Most
 * failures set a numbered error text in errorMessage for the caller to read. A user's uploads are
 * read in two steps: the channel lookup yields the uploads playlist id, which is then passed to
 * syncPlaylist.
 */
package com.mivorio.dev86290.app254660;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Channel;
import com.google.api.services.youtube.model.ChannelListResponse;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.ResourceId;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Thumbnail;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public final class YouTubeFeedSync {
	private long channelId = -1;
	/**
	 * Text of the last failure, built by setError; empty until then and not cleared by a later
	 * successful sync.
	 */
	String errorMessage = "";
	/**
	 * Last positive code passed to setError; zero until then.
	 */
	private int errorCode = 0;
	
	YouTube youtube;
	private Context context; 
	
    public YouTubeFeedSync(Context context) {
    	this.context = context;
    	 //This object is used to make YouTube Data API requests. The last
    	 // argument is required, but since we don't need anything
    	 // initialized when the HttpRequest is initialized, we override
    	 // the interface and don't do anything.
    	errorMessage = "";
    	errorCode = 0;
    	// The no-op initializer leaves requests untouched, so the API key travels as a per-request
    	// parameter set by each sync method.
    	YouTube.Builder builder  = new YouTube.Builder(new NetHttpTransport(), new JacksonFactory(), new NoOpRequestInitializer(this));
    	builder = builder.setApplicationName("com.mivorio.dev86290.app254660");
    	// The API base URL comes from a string resource rather than the builder's default.
    	builder = builder.setRootUrl(context.getString(R.string.youtube_api_root_url));
    	youtube = builder.build(); 
    	if (youtube == null) setError(50);
    }

    /**
     * Stores null fields as empty strings, so entry columns written here never hold null; the
     * adapter treats an empty thumb as no image and an empty description as hidden. The date text
     * is rewritten by DateFormatter.format before storage.
     */
    private static void insertEntry(ContentResolver contentResolver,long channel_id,  String video_id,  String title,  String description,  String date, String thumbnailUrl) {
		
    	ContentValues values = new ContentValues();
		values.put("channel_id", channel_id);
		if (video_id != null) values.put("video_id", video_id);
		else values.put("video_id", "");
				
		if (title != null) values.put("title", title);
		else values.put("title", "");
	
		if (description != null) values.put("description", description);
		else values.put("description", "");
			
		if (date != null) values.put("pubdate", DateFormatter.format(date));
		else values.put("pubdate", "");
		
		if (thumbnailUrl != null) values.put("thumb", thumbnailUrl);
		else values.put("thumb", "");
		
		contentResolver.insert(EntriesColumns.entriesUri, values);
	}
    
    private void handleServiceError(GoogleJsonResponseException e) {
	    // 99 is the fallback when the response has no details or no listed reason matches.
	    int errorNumber = 99;
	    //Map the first recognised error reason to an error number (a body that is no JSON error has none)
	    if (e.getDetails() != null) {
	    	// Reasons are checked in response order and the first recognised one wins: reasons
	    	// backendError then quotaExceeded give 58.
	    	for (GoogleJsonError.ErrorInfo reason : e.getDetails().getErrors()) {
	    		String gerrorcode = reason.getReason();
	    		if (gerrorcode.equals("keyInvalid")) {errorNumber = 53; break;}
	    		if (gerrorcode.equals("playlistNotFound")) {errorNumber = 54; break;}
	    		if (gerrorcode.equals("playlistItemsNotAccessible")) {errorNumber = 57; break;}
	    		if (gerrorcode.equals("quotaExceeded")) {errorNumber = 58; break;}
	    		if (gerrorcode.equals("accessNotConfigured")) {errorNumber = 59; break;}
	    	}
	    }
	    setError(errorNumber);
	}
	
    final void setError(int errorcode) {
    	// Every message starts from the same resource text; a positive code is appended and kept,
    	// so 52 adds " (52)", while zero or less leaves errorCode unchanged.
    	String error = context.getResources().getString(R.string.youtube_data_error);
    	if (errorcode > 0) {
			error += " (" + errorcode + ")";
			errorCode = errorcode;
		}
		errorMessage = error;
	}
    
    /**
     * Searches for videos matching the q parameter and inserts the results under channel_id. A
     * null Uri or null response returns false without setting an error; a missing q or key sets
     * 52.
     */
    final boolean syncSearch(Uri uri, long channel_id, ContentResolver contentResolver) {
    	String part = "";
    	String fields = "";
    	String q = "";
    	String apikey = "";
    	boolean isvaliddata = false;
    	if (uri != null) {
    		 part = uri.getQueryParameter("part");
    		 if (part == null || part.equals("")) {
    			part = "snippet";
    		 }
    		 fields = uri.getQueryParameter("fields");
    		 if (fields == null || fields.equals("")) {
    			fields = "items(id/videoId,snippet/publishedAt,snippet/title,snippet/description,snippet/thumbnails/default/url)";
    		 }
    		 q = uri.getQueryParameter("q");
    		 if (q == null || q.equals("")) {
    			setError(52); //No search query in query string
    			return false;
    		 }
    		 apikey = uri.getQueryParameter("key");
    		 if (apikey == null || apikey.equals("")) {
    			setError(52); //No API key in query string
    			return false;
    		 }
    	} else {
    		return false;
    	}
    	 
    	//Get a list of up to 50 videos from the search.
    	try {
    	    YouTube.Search.List request = youtube.search().list(part);
    	    request.setKey(apikey);
    	    request.setQ(q);
    	    request.setType("video");
    	    request.setFields(fields);
            // Only one page is requested, so at most 50 results are stored per call.
            request.setMaxResults(50L);
            SearchListResponse listResponse = request.execute();
            if (listResponse == null) {
            }
            else {
            	List<SearchResult> searchResults = listResponse.getItems();
            	// An empty result counts as a successful sync with nothing to insert.
            	if (searchResults == null || searchResults.isEmpty()) return true;
            	Iterator<SearchResult> searchResultIterator = searchResults.iterator();
            	boolean loadeddata = false;
            	while (searchResultIterator.hasNext()) {
            	    SearchResult searchResult = searchResultIterator.next();
            	    ResourceId vid = searchResult.getId();
            	    // The default thumbnail is optional and a missing one stores an empty thumb;
            	    // snippet and publishedAt are read unchecked, so an item lacking them ends in
            	    // the Throwable branch with 99.
            	    Thumbnail thumbnail = searchResult.getSnippet().getThumbnails() != null ? searchResult.getSnippet().getThumbnails().getDefault() : null;
            	    // publishedAt is turned into RFC 3339 text, which insertEntry then reformats.
            	    insertEntry(contentResolver, channel_id, vid.getVideoId(), searchResult.getSnippet().getTitle(), searchResult.getSnippet().getDescription(), searchResult.getSnippet().getPublishedAt().toStringRfc3339(), thumbnail != null ? thumbnail.getUrl() : null);
            	    loadeddata = true;
            	}
            	return loadeddata;
            }
    	} catch (GoogleJsonResponseException e) {
    		// API errors with a JSON body map to specific codes; other I/O failures and any other
    		// throwable, including a malformed item, give 99.
    		handleServiceError(e);
    	} catch (IOException e) {
    		setError(99);
    	} catch(Throwable t) {
    		setError(99);
    	}
    	// Reached after an exception or a null response, and false on both paths.
    	return isvaliddata;
	}
    
    /**
     * Same flow as syncSearch for a playlistId parameter, reading each video id from
     * snippet/resourceId; it also serves as the second step of syncUserUploads.
     */
    final boolean syncPlaylist(Uri uri, long channel_id, ContentResolver contentResolver) {
    	String part = "";
    	String fields = "";
    	String playlistId = "";
    	String apikey = "";
    	boolean isvaliddata = false;
    	if (uri != null) {
    		part = uri.getQueryParameter("part");
   		 	if (part == null || part.equals("")) {
   		 		part = "snippet";
   		 	}
   		 	fields = uri.getQueryParameter("fields");
   		 	if (fields == null || fields.equals("")) {
   		 		fields = "items(snippet/resourceId/videoId,snippet/publishedAt,snippet/title,snippet/description,snippet/thumbnails/default/url)";
   		 	}
   		 	playlistId = uri.getQueryParameter("playlistId");
    		if (playlistId == null || playlistId.equals("")) {
    			setError(52); //No playlist ID in query string
    			return false;
    		}
   		 	apikey = uri.getQueryParameter("key");
    		if (apikey == null || apikey.equals("")) {
    			setError(52); //No API key in query string
    			return false;
    		}
    	} else {
    		return false;
    	}
    	//Get a list of up to 50 videos from the playlist.
    	try {
    	    YouTube.PlaylistItems.List request = youtube.playlistItems().list(part);
    	    request.setPlaylistId(playlistId);
    	    request.setKey(apikey);
    	    request.setFields(fields);
            // Only the first page is read, so a longer playlist contributes at most 50 entries per
            // call.
            request.setMaxResults(50L);
            PlaylistItemListResponse listResponse = request.execute();
            if (listResponse == null) {
            }
            else {
            	List<PlaylistItem> playlistItemList = listResponse.getItems();
            	if (playlistItemList == null || playlistItemList.isEmpty()) return true;
            	Iterator<PlaylistItem> playlistEntries = playlistItemList.iterator();
            	boolean loadeddata = false;
            	while (playlistEntries.hasNext()) {
            	    PlaylistItem playlistItem = playlistEntries.next();
            	    Thumbnail thumbnail = playlistItem.getSnippet().getThumbnails() != null ? playlistItem.getSnippet().getThumbnails().getDefault() : null;
            	    insertEntry(contentResolver, channel_id, playlistItem.getSnippet().getResourceId().getVideoId(), playlistItem.getSnippet().getTitle(), playlistItem.getSnippet().getDescription(), playlistItem.getSnippet().getPublishedAt().toStringRfc3339(), thumbnail != null ? thumbnail.getUrl() : null);
            	    loadeddata = true;
            	}
            	return loadeddata;
            }
    	} catch (GoogleJsonResponseException e) {
    		handleServiceError(e);
    	} catch (IOException e) {
    		setError(99);
    	} catch(Throwable t) {
    		setError(99);
    	}
    	return isvaliddata;
	}
    
    /**
     * Resolves the user's channel by forUsername, reads its uploads playlist id and hands that to
     * syncPlaylist, returning its result. Missing parameters give 52, no matching channel 55, no
     * uploads id 56.
     */
    final boolean syncUserUploads(Uri uri, long channel_id, ContentResolver contentResolver) {
    	String part = "";
    	String fields = "";
    	String forUsername = "";
    	String apikey = "";
    	String uploadsPlaylistId = "";
    	boolean isvaliddata = false;
    	if (uri != null) {
    		 part = uri.getQueryParameter("part");
    		 if (part == null || part.equals("")) {
    		 	part = "contentDetails";
    		 }
    		 fields = uri.getQueryParameter("fields");
    		 if (fields == null || fields.equals("")) {
    			// The default fields ask only for the uploads playlist id, which is all this step
    			// reads.
    			fields = "items/contentDetails/relatedPlaylists/uploads"; //Retrieve the uploads playlist ID
    		 }
    		 forUsername = uri.getQueryParameter("forUsername");
    		 if (forUsername == null || forUsername.equals("")) {
    			setError(52); //No user name in query string
    			return false;
    		 }
    		 apikey = uri.getQueryParameter("key");
    		 if (apikey == null || apikey.equals("")) {
    			setError(52); //No API key in query string
    			return false;
    		 } 
    	} else { //No data supplied
    		return false;
    	}
    	
    	try {
    		YouTube.Channels.List request = youtube.channels().list(part);
    		request.setForUsername(forUsername);
    	    request.setKey(apikey);
    	    request.setFields(fields);
            ChannelListResponse channelResult  = request.execute();
            if (channelResult == null) {
            }
            else {
            	List<Channel> channels = channelResult.getItems();
            	if (channels == null) {
            		setError(55); //Youtube channel not found
            		return false;
            	}
            	if (channels.isEmpty()) {
            		setError(55); //Youtube channel not found
            		return false;
            	}
            	// Only the first matching channel is used; one without content details ends in the
            	// Throwable branch with 99.
            	uploadsPlaylistId = channels.get(0).getContentDetails().getRelatedPlaylists().getUploads();
            	
            	if (uploadsPlaylistId != null && !uploadsPlaylistId.equals("")) {
            		// This URL only carries parameters: syncPlaylist reads playlistId and key from
            		// it and applies its own default part and fields, while the request still goes
            		// to the client's root URL. The extra & after ? makes an empty first parameter
            		// that lookups by name never match.
            		String playlistUrl = "https://www.googleapis.com/youtube/v3/playlistItems?" + "&playlistId=" + uploadsPlaylistId;
            		playlistUrl += "&key=" + apikey;
            		
            		uri = Uri.parse(playlistUrl);
            		if (uri != null) {
            			isvaliddata = syncPlaylist(uri, channel_id, contentResolver);
            		} else {
            			isvaliddata = false;
            		}
            	} else {
            		setError(56); //No Uploads Playlist ID found
            	}
            	// Returns the nested sync's result; any error it recorded stays in errorMessage.
            	return isvaliddata;
            }
    	} catch (GoogleJsonResponseException e) {
    		handleServiceError(e);
    	} catch (IOException e) {
    		setError(99);
    	} catch(Throwable t) {
    		setError(99);
    	}
    	return isvaliddata;
	}
}
