/*
 * Builds chat message entities from JSON and then carries them as plain mutable state. Two
 * constructors, one taking JSON text and one an already parsed object, copy the header fields:
 * ids, names, heads, chat type and time. They then flatten three optional extension objects into
 * both a JSON string and a key-to-string map. Finally they use the "typefile" code to fill at most
 * one of six body objects, handing that body the shared body-extension string and map. A message
 * can also be assembled with the no-argument constructor and setters, or by passing a body to
 * addBody. Equality and hashing depend on the tag alone.
 */
package com.cynora.thinkchatsdk.entity;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TCMessage extends TCSNSMessage
{                          
    /**
     * Local row number that no constructor reads from JSON, so it stays 0 until setAutoID is
     * called.
     */
    private int autoId;  
	/**
	 * Filled from the "id" key and left empty when the key is absent or null.
	 */
	private String id = "";          
	/**
	 * Filled from the "tag" key; this is the only field equals and hashCode look at, so two
	 * messages with the same tag count as one.
	 */
	private String tag = "";         
	                                 
	private String toId = "";        
	private String fromId = "";      
	private int sendState = 0;      //消息发送状态
	private int readState = 0;      //消息阅读状态
	private int voiceReadState = 0;  //语音阅读状态
	/**
	 * Read from "typechat" and left 0 when that key is absent.
	 */
	private int chatType;                
	                                 
	private String fromName = "";    
	private String fromHead = "";    
	                                 
	private String toName = "";      
	private String toHead = "";      
	                                 
	//发送消息的用户扩展信息           
	private String fromExtendStr = ""; 
	//接受消息的用户扩展信息           
	private String toExtendStr = "";   
	//消息额外扩展信息               
	private String messageExtendStr = ""; 
	                                 
	/**
	 * Each extension is held twice, as JSON text and as a map. The constructors and the map
	 * setters keep each pair in step, while the string setters change only the text.
	 */
	private HashMap fromExtendMap = new HashMap(); 
	private HashMap toExtendMap = new HashMap();   
	private HashMap msgExtendMap = new HashMap();  
	                                 
	/**
	 * Only the no-argument constructor sets this to the current clock; the parsing constructors
	 * leave it 0 unless the JSON carries "time".
	 */
	private long time;  //发送时间
	
	
	/**
	 * Body kind read from "typefile". It selects which body field the constructors fill, and 0 or
	 * any code outside 1 to 6 leaves every body null.
	 */
	private int msgType;                 
	                                     
	/**
	 * A parse builds at most one body, the one matching msgType, but addBody and the setters write
	 * these fields independently, so several can be set at once.
	 */
	private TextMessageBody textMessageBody; 
	private VoiceMessageBody voiceMessageBody; 
	private ImageMessageBody imageMessageBody; 
	private LocationMessageBody locationMessageBody; 
	private FileMessageBody fileMessageBody;         
	private VideoMessageBody videoMessageBody;       
   
	public TCMessage()
	{
		time = System.currentTimeMillis();
	}

	/**
	 * Parses JSON text. Each step writes straight into a field, so a JSONException ends the parse
	 * with the fields already read keeping their values and the rest at their defaults. Causes
	 * include bad text, a missing "fromid" or "toid", a missing required key inside location or
	 * file, or a non-numeric number.
	 */
	public TCMessage(String values)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(values);
			
			if(!jsonObject.isNull("id"))
			{
			  id = jsonObject.getString("id");
			}
			
			if(!jsonObject.isNull("tag"))
			{
			  tag = jsonObject.getString("tag");
			}
			
			if(!jsonObject.isNull("typechat"))
			{
			  chatType = jsonObject.getInt("typechat");
			}
			
			// Unlike the other header keys, these two have no null check and are required. If
			// either is missing, the catch ends parsing here, leaving names, extensions, time and
			// body at their defaults.
			fromId = jsonObject.getString("fromid");
			toId = jsonObject.getString("toid");
			
			if(!jsonObject.isNull("fromname"))
			{
			  fromName = jsonObject.getString("fromname");
			}
			
			if(!jsonObject.isNull("fromhead"))
			{
			  fromHead = jsonObject.getString("fromhead");
			}
			
			if(!jsonObject.isNull("toname"))
			{
			  toName = jsonObject.getString("toname");
			}
			
			if(!jsonObject.isNull("tohead"))
			{  
			   toHead = jsonObject.getString("tohead");
			}
						
			// Only an object value is used; an array or a string under "fromextend" leaves
			// fromExtendStr empty and the map with no entries.
			if(!jsonObject.isNull("fromextend")) //发送者的额外扩展信息
			{
				Object objFrom = jsonObject.get("fromextend");
				if(objFrom instanceof JSONObject)
				{
					JSONObject jsonObjectFrom = (JSONObject)objFrom;
					
					// The text is captured before the map is filled and blanked again when the
					// object had no keys, so {} yields an empty string rather than "{}".
					fromExtendStr = jsonObjectFrom.toString();
					
					if(jsonObjectFrom != null)
					{
						for(Iterator iter=jsonObjectFrom.keys(); iter.hasNext();)
						{
							String key = iter.next().toString();
							// Each value is read with getString, so the map holds keys mapped to
							// strings; for example, {"vip":"1"} gives vip mapped to "1".
							fromExtendMap.put(key, jsonObjectFrom.getString(key));
						}
					}
					if(fromExtendMap.isEmpty())
					{
						fromExtendStr = "";
					}
				}
				
			}
			
			// Handled the same way as "fromextend", writing toExtendStr and toExtendMap.
			if(!jsonObject.isNull("toextend"))  //接收者的额外扩展信息
			{
				Object objTo = jsonObject.get("toextend");
				if(objTo instanceof JSONObject)
				{
					JSONObject jsonObjectTo = (JSONObject)objTo;
					
					toExtendStr = jsonObjectTo.toString();
					
					if(jsonObjectTo != null)
					{
						for(Iterator iter=jsonObjectTo.keys(); iter.hasNext();)
						{
							String key = iter.next().toString();
							toExtendMap.put(key, jsonObjectTo.getString(key));
						}
					}
					if(toExtendMap.isEmpty())
					{
						toExtendStr = "";
					}
				}
				
			}
			
			// Handled the same way as "fromextend", writing messageExtendStr and msgExtendMap.
			if(!jsonObject.isNull("extend"))  //消息的额外扩展信息
			{
				Object objMsg = jsonObject.get("extend");
				if(objMsg instanceof JSONObject)
				{
					JSONObject jsonObjectMsg = (JSONObject)objMsg;
					
					messageExtendStr = jsonObjectMsg.toString();
					
					if(jsonObjectMsg != null)
					{
						for(Iterator iter=jsonObjectMsg.keys(); iter.hasNext();)
						{
							String key = iter.next().toString();
							msgExtendMap.put(key, jsonObjectMsg.getString(key));
						}
					}
					if(msgExtendMap.isEmpty())
					{
						messageExtendStr = "";
					}
				}
				
			}
			
			if(!jsonObject.isNull("time"))
			{
			  time = jsonObject.getLong("time");
			}
			
			if(!jsonObject.isNull("typefile"))
			{
			  msgType = jsonObject.getInt("typefile");
			}
			
			// Gathered before any body exists, so the same string and map can be handed to
			// whichever body is built below; both start empty on every parse.
			String bodyExtendStr = "";
			HashMap bodyExtendMap = new HashMap();
			
			if(!jsonObject.isNull("bodyextend"))  //消息内容的额外扩展信息
			{
				// The raw value is read as text first. It survives only if the value is an object
				// with at least one key; otherwise the check after this block blanks it.
				bodyExtendStr = jsonObject.getString("bodyextend");
				Object objBody = jsonObject.get("bodyextend");
				if(objBody instanceof JSONObject)
				{
					JSONObject jsonObjectBody = (JSONObject)objBody;
					
					if(jsonObjectBody != null)
					{
						for(Iterator iter=jsonObjectBody.keys(); iter.hasNext();)
						{
							String key = iter.next().toString();
							bodyExtendMap.put(key, jsonObjectBody.getString(key));
						}
					}
				}
			}
			// This check runs even when "bodyextend" is absent, so a body never receives extension
			// text without a matching non-empty map.
			if(bodyExtendMap.isEmpty())
			{
				bodyExtendStr = "";
			}
			
			if(msgType == 1)  //文本
			{
				// Text is the one body kind with no nested wrapper: "content" sits at the top
				// level and is required, so a text message without it throws and leaves
				// textMessageBody null.
				String content = jsonObject.getString("content");
				textMessageBody = new TextMessageBody(content);
				textMessageBody.setExtendStr(bodyExtendStr);
				textMessageBody.setExtendMap(bodyExtendMap);
			}
			else if(msgType == 3)  //语音
			{
				// Voice, image, location, file and video bodies are built only when their nested
				// key holds an object; otherwise the body stays null even though msgType names
				// that kind.
				if(!jsonObject.isNull("voice"))
				{
					Object objVoice = jsonObject.get("voice");
					if(objVoice instanceof JSONObject)
					{
						JSONObject jsonObjectVoice = (JSONObject)objVoice;
						
						int duration = 0;
						String voiceUrl = "";
						
						if(!jsonObjectVoice.isNull("time"))
						{
							// Duration comes from the nested "time", not the message-level one,
							// and defaults to 0.
							duration  = jsonObjectVoice.getInt("time");
						}
						
						if(!jsonObjectVoice.isNull("url"))
						{
							voiceUrl = jsonObjectVoice.getString("url");
						}
						
						voiceMessageBody = new VoiceMessageBody(voiceUrl,duration);
						voiceMessageBody.setExtendStr(bodyExtendStr);
						voiceMessageBody.setExtendMap(bodyExtendMap);
					}
				}
			}
			else if(msgType == 2)  //图片
			{
				if(!jsonObject.isNull("image"))
				{
					Object objImage = jsonObject.get("image");
					if(objImage instanceof JSONObject)
					{
						JSONObject jsonObjectImage = (JSONObject)objImage;
						
						String imageUrlS = "";
						String imageUrlL = "";
						// Width and height are kept as strings and default to "0" when absent.
						String imageSWidth = "0";
						String imageSHeight = "0";
						
						if(!jsonObjectImage.isNull("urlsmall"))
						{
							imageUrlS  = jsonObjectImage.getString("urlsmall");
						}
						
						if(!jsonObjectImage.isNull("urllarge"))
						{
							imageUrlL = jsonObjectImage.getString("urllarge");
						}
						
						if(!jsonObjectImage.isNull("width"))
						{
							imageSWidth = jsonObjectImage.getString("width");
						}
						
						if(!jsonObjectImage.isNull("height"))
						{
							imageSHeight = jsonObjectImage.getString("height");
						}
						
						imageMessageBody = new ImageMessageBody();
						
						imageMessageBody.setImageUrlS(imageUrlS);
						imageMessageBody.setImageUrlL(imageUrlL);
						imageMessageBody.setImageSWidth(imageSWidth);
						imageMessageBody.setImageSHeight(imageSHeight);
						
						imageMessageBody.setExtendStr(bodyExtendStr);
						imageMessageBody.setExtendMap(bodyExtendMap);
					}
				}
			}
			else if(msgType == 4)  //位置
			{
				if(!jsonObject.isNull("location"))
				{
					Object objLocation = jsonObject.get("location");
					if(objLocation instanceof JSONObject)
					{
						JSONObject jsonObjectLocation = (JSONObject)objLocation;
						
						// All three location keys are required; if one is missing, the call throws
						// and the location body is never created.
						double latitude = jsonObjectLocation.getDouble("lat");
						double longitude = jsonObjectLocation.getDouble("lng");
						String locationName = jsonObjectLocation.getString("address");
						
						locationMessageBody = new LocationMessageBody(latitude,longitude,locationName);
						locationMessageBody.setExtendStr(bodyExtendStr);
						locationMessageBody.setExtendMap(bodyExtendMap);
					}
				}
			}
			else if(msgType == 5)  //文件
			{
				if(!jsonObject.isNull("file"))
				{
					Object objFile = jsonObject.get("file");
					if(objFile instanceof JSONObject)
					{
						JSONObject jsonObjectFile = (JSONObject)objFile;
						
						// Name, size and url are all required; if one is missing, the call throws
						// before the file body is created.
						String fileName = jsonObjectFile.getString("name");
						long fileSize = jsonObjectFile.getLong("size");
						String fileUrl = jsonObjectFile.getString("url");
						
						fileMessageBody = new FileMessageBody();
						
						fileMessageBody.setFileName(fileName);
						fileMessageBody.setFileLen(fileSize);
						fileMessageBody.setFileUrl(fileUrl);
						
						fileMessageBody.setExtendStr(bodyExtendStr);
						fileMessageBody.setExtendMap(bodyExtendMap);
					}
				}
			}
			else if(msgType == 6)  //视频
			{
				if(!jsonObject.isNull("video"))
				{
					Object objVideo = jsonObject.get("video");
					if(objVideo instanceof JSONObject)
					{
						JSONObject jsonObjectVideo = (JSONObject)objVideo;
						
						String videoThumbUrl = "";
						long videoLength = 0;
						String videoUrl = "";
						String thumbWidth = "0";
						String thumbHeight = "0";
						
						if(!jsonObjectVideo.isNull("urlsmall"))
						{
							videoThumbUrl = jsonObjectVideo.getString("urlsmall");
						}
						
						if(!jsonObjectVideo.isNull("time"))
						{
							videoLength = jsonObjectVideo.getLong("time");
						}
						
						// The url is the only required key of the video object; the thumbnail url
						// and its size default to empty and "0".
						videoUrl = jsonObjectVideo.getString("url");
						
						if(!jsonObjectVideo.isNull("width"))
						{
							thumbWidth = jsonObjectVideo.getString("width");
						}
						
						if(!jsonObjectVideo.isNull("height"))
						{
							thumbHeight = jsonObjectVideo.getString("height");
						}
						
						videoMessageBody = new VideoMessageBody();
						videoMessageBody.setVideoThumbUrl(videoThumbUrl);
						videoMessageBody.setVideoLen(videoLength);
						videoMessageBody.setVideoUrl(videoUrl);
						videoMessageBody.setThumbWidth(thumbWidth);
						videoMessageBody.setThumbHeight(thumbHeight);
						
						videoMessageBody.setExtendStr(bodyExtendStr);
						videoMessageBody.setExtendMap(bodyExtendMap);
					}
				}
			}
		}
		catch(JSONException e)
		{
			//解析失败时保留已读取的字段
		}
	}
	
	/**
	 * Runs the same parse as the text constructor, but on a parsed object such as the "data"
	 * object TCMessageResult passes in, and with stricter header keys.
	 */
	public TCMessage(JSONObject jsonObject)
	{
		try
		{
			if(!jsonObject.isNull("id"))
			{
			  id = jsonObject.getString("id");
			}
			
			if(!jsonObject.isNull("tag"))
			{
			  tag = jsonObject.getString("tag");
			}

			if(!jsonObject.isNull("typechat"))
			{
			  chatType = jsonObject.getInt("typechat");
			}
			
			fromId = jsonObject.getString("fromid");
			toId = jsonObject.getString("toid");
			
			// Here, unlike the text-parsing constructor, fromname, fromhead, toname and tohead are
			// required. If any is missing, the catch skips the extensions, time and body.
			fromName = jsonObject.getString("fromname");
			fromHead = jsonObject.getString("fromhead");
			
			toName = jsonObject.getString("toname");
			toHead = jsonObject.getString("tohead");  
			
			if(!jsonObject.isNull("fromextend")) //发送者的额外扩展信息
			{
				Object objFrom = jsonObject.get("fromextend");
				if(objFrom instanceof JSONObject)
				{
					JSONObject jsonObjectFrom = (JSONObject)objFrom;
					
					fromExtendStr = jsonObjectFrom.toString();
					
					if(jsonObjectFrom != null)
					{
						for(Iterator iter=jsonObjectFrom.keys(); iter.hasNext();)
						{
							String key = iter.next().toString();
							fromExtendMap.put(key, jsonObjectFrom.getString(key));
						}
					}
					if(fromExtendMap.isEmpty())
					{
						fromExtendStr = "";
					}
				}
				
			}
			
			if(!jsonObject.isNull("toextend"))  //接收者的额外扩展信息
			{
				Object objTo = jsonObject.get("toextend");
				if(objTo instanceof JSONObject)
				{
					JSONObject jsonObjectTo = (JSONObject)objTo;
					
					toExtendStr = jsonObjectTo.toString();
					
					if(jsonObjectTo != null)
					{
						for(Iterator iter=jsonObjectTo.keys(); iter.hasNext();)
						{
							String key = iter.next().toString();
							toExtendMap.put(key, jsonObjectTo.getString(key));
						}
					}
					if(toExtendMap.isEmpty())
					{
						toExtendStr = "";
					}
				}
				
			}
			
			if(!jsonObject.isNull("extend"))  //消息的额外扩展信息
			{
				Object objMsg = jsonObject.get("extend");
				if(objMsg instanceof JSONObject)
				{
					JSONObject jsonObjectMsg = (JSONObject)objMsg;
					
					messageExtendStr = jsonObjectMsg.toString();
					
					if(jsonObjectMsg != null)
					{
						for(Iterator iter=jsonObjectMsg.keys(); iter.hasNext();)
						{
							String key = iter.next().toString();
							msgExtendMap.put(key, jsonObjectMsg.getString(key));
						}
					}
					if(msgExtendMap.isEmpty())
					{
						messageExtendStr = "";
					}
				}
				
			}
			
			if(!jsonObject.isNull("time"))
			{
			  time = jsonObject.getLong("time");
			}
			
			if(!jsonObject.isNull("typefile"))
			{
			  msgType = jsonObject.getInt("typefile");
			}
			
			String bodyExtendStr = "";
			HashMap bodyExtendMap = new HashMap();
			
			if(!jsonObject.isNull("bodyextend"))  //消息内容的额外扩展信息
			{
				bodyExtendStr = jsonObject.getString("bodyextend");
				Object objBody = jsonObject.get("bodyextend");
				if(objBody instanceof JSONObject)
				{
					JSONObject jsonObjectBody = (JSONObject)objBody;
					
					if(jsonObjectBody != null)
					{
						for(Iterator iter=jsonObjectBody.keys(); iter.hasNext();)
						{
							String key = iter.next().toString();
							bodyExtendMap.put(key, jsonObjectBody.getString(key));
						}
					}
				}
			}
			if(bodyExtendMap.isEmpty())
			{
				bodyExtendStr = "";
			}
			
			if(msgType == 1)  //文本
			{
				String content = jsonObject.getString("content");
				textMessageBody = new TextMessageBody(content);
				textMessageBody.setExtendStr(bodyExtendStr);
				textMessageBody.setExtendMap(bodyExtendMap);
			}
			else if(msgType == 3)  //语音
			{
				if(!jsonObject.isNull("voice"))
				{
					Object objVoice = jsonObject.get("voice");
					if(objVoice instanceof JSONObject)
					{
						JSONObject jsonObjectVoice = (JSONObject)objVoice;
						
						int duration = 0;
						String voiceUrl = "";
						
						if(!jsonObjectVoice.isNull("time"))
						{
							duration  = jsonObjectVoice.getInt("time");
						}
						
						if(!jsonObjectVoice.isNull("url"))
						{
							voiceUrl = jsonObjectVoice.getString("url");
						}
						
						voiceMessageBody = new VoiceMessageBody(voiceUrl,duration);
						voiceMessageBody.setExtendStr(bodyExtendStr);
						voiceMessageBody.setExtendMap(bodyExtendMap);
					}
				}
			}
			else if(msgType == 2)  //图片
			{
				if(!jsonObject.isNull("image"))
				{
					Object objImage = jsonObject.get("image");
					if(objImage instanceof JSONObject)
					{
						JSONObject jsonObjectImage = (JSONObject)objImage;
						
						String imageUrlS = "";
						String imageUrlL = "";
						String imageSWidth = "0";
						String imageSHeight = "0";
						
						if(!jsonObjectImage.isNull("urlsmall"))
						{
							imageUrlS  = jsonObjectImage.getString("urlsmall");
						}
						
						if(!jsonObjectImage.isNull("urllarge"))
						{
							imageUrlL = jsonObjectImage.getString("urllarge");
						}
						
						if(!jsonObjectImage.isNull("width"))
						{
							imageSWidth = jsonObjectImage.getString("width");
						}
						
						if(!jsonObjectImage.isNull("height"))
						{
							imageSHeight = jsonObjectImage.getString("height");
						}
						
						imageMessageBody = new ImageMessageBody();
						
						imageMessageBody.setImageUrlS(imageUrlS);
						imageMessageBody.setImageUrlL(imageUrlL);
						imageMessageBody.setImageSWidth(imageSWidth);
						imageMessageBody.setImageSHeight(imageSHeight);
						
						imageMessageBody.setExtendStr(bodyExtendStr);
						imageMessageBody.setExtendMap(bodyExtendMap);
					}
				}
			}
			else if(msgType == 4)  //位置
			{
				if(!jsonObject.isNull("location"))
				{
					Object objLocation = jsonObject.get("location");
					if(objLocation instanceof JSONObject)
					{
						JSONObject jsonObjectLocation = (JSONObject)objLocation;
						
						double latitude = jsonObjectLocation.getDouble("lat");
						double longitude = jsonObjectLocation.getDouble("lng");
						String locationName = jsonObjectLocation.getString("address");
						
						locationMessageBody = new LocationMessageBody(latitude,longitude,locationName);
						locationMessageBody.setExtendStr(bodyExtendStr);
						locationMessageBody.setExtendMap(bodyExtendMap);
					}
				}
			}
			else if(msgType == 5)  //文件
			{
				if(!jsonObject.isNull("file"))
				{
					Object objFile = jsonObject.get("file");
					if(objFile instanceof JSONObject)
					{
						JSONObject jsonObjectFile = (JSONObject)objFile;
						
						String fileName = jsonObjectFile.getString("name");
						long fileSize = jsonObjectFile.getLong("size");
						String fileUrl = jsonObjectFile.getString("url");
						
						fileMessageBody = new FileMessageBody();
						
						fileMessageBody.setFileName(fileName);
						fileMessageBody.setFileLen(fileSize);
						fileMessageBody.setFileUrl(fileUrl);
						
						fileMessageBody.setExtendStr(bodyExtendStr);
						fileMessageBody.setExtendMap(bodyExtendMap);
					}
				}
			}
			else if(msgType == 6)  //视频
			{
				if(!jsonObject.isNull("video"))
				{
					Object objVideo = jsonObject.get("video");
					if(objVideo instanceof JSONObject)
					{
						JSONObject jsonObjectVideo = (JSONObject)objVideo;
						
						String videoThumbUrl = "";
						long videoLength = 0;
						String videoUrl = "";
						String thumbWidth = "0";
						String thumbHeight = "0";
						
						if(!jsonObjectVideo.isNull("urlsmall"))
						{
							videoThumbUrl = jsonObjectVideo.getString("urlsmall");
						}
						
						if(!jsonObjectVideo.isNull("time"))
						{
							videoLength = jsonObjectVideo.getLong("time");
						}
						
						videoUrl = jsonObjectVideo.getString("url");
						
						if(!jsonObjectVideo.isNull("width"))
						{
							thumbWidth = jsonObjectVideo.getString("width");
						}
						
						if(!jsonObjectVideo.isNull("height"))
						{
							thumbHeight = jsonObjectVideo.getString("height");
						}
						
						videoMessageBody = new VideoMessageBody();
						videoMessageBody.setVideoThumbUrl(videoThumbUrl);
						videoMessageBody.setVideoLen(videoLength);
						videoMessageBody.setVideoUrl(videoUrl);
						videoMessageBody.setThumbWidth(thumbWidth);
						videoMessageBody.setThumbHeight(thumbHeight);
						
						videoMessageBody.setExtendStr(bodyExtendStr);
						videoMessageBody.setExtendMap(bodyExtendMap);
					}
				}
			}
		}
		catch(JSONException e)
		{
			//解析失败时保留已读取的字段
		}
	}
	
	/**
	 * Routes a body to its field by runtime type, checking the types in the order written; the
	 * first match wins, and null or an unrelated object changes nothing. msgType is not updated
	 * here, so callers set it separately.
	 */
	public void addBody(Object body)
	{
		if(body instanceof TextMessageBody)
		{
			textMessageBody = (TextMessageBody)body;
		}
		else if(body instanceof VoiceMessageBody)
		{
			voiceMessageBody = (VoiceMessageBody)body;
		}
		else if(body instanceof LocationMessageBody)
		{
			locationMessageBody = (LocationMessageBody)body;
		}
		else if(body instanceof ImageMessageBody)
		{
			imageMessageBody = (ImageMessageBody)body;
		}
		else if(body instanceof FileMessageBody)
		{
			fileMessageBody = (FileMessageBody)body;
		}
		else if(body instanceof VideoMessageBody)
		{
			videoMessageBody = (VideoMessageBody)body;
		}
	}
	
	@Override
	public boolean equals(Object obj) {
		// Two messages are equal when they share a class and their tags are equal, with null
		// matching null. Ids, contents and times are ignored, so two copies with tag "a1" but
		// different ids are equal.
		if (this == obj) {
			return true;
		} else if (obj == null) {
			return false;
		} else if (getClass() != obj.getClass()) {
			return false;
		} else {
			TCMessage other = (TCMessage) obj;
			if(this.tag == null ? other.tag != null : !this.tag.equals(other.tag)) {
				return false;
			}

			return true;
		}
	}


    public int getAutoId() {
        return autoId;
    }
    
    public int getChatType() {
        return chatType;
    }
    
    public FileMessageBody getFileMessageBody() {
        return fileMessageBody;
    }
    
    /**
     * Returns the stored map itself, so a caller's changes show up in the message but do not
     * refresh fromExtendStr.
     */
    public HashMap  getFromExtendMap() {
        return fromExtendMap;
    }
    
    public String  getFromExtendStr() {
        return fromExtendStr;
    }
    
    public String  getFromHead() {
        return fromHead;
    }
    
    public String  getFromId() {
        return fromId;
    }
    
    public String  getFromName() {
        return fromName;
    }
    
    public ImageMessageBody getImageMessageBody() {
        return imageMessageBody;
    }
    
    public LocationMessageBody getLocationMessageBody() {
        return locationMessageBody;
    }
    
    public String  getMessageExtendStr() {
        return messageExtendStr;
    }
    
    /**
     * Returns the id field, as read from the "id" key.
     */
    public String  getMessageID() {
        return id;
    }
    
    public String  getMessageTag() {
        return tag;
    }
    
    public int getMessageType() {
        return msgType;
    }
    
    public HashMap  getMsgExtendMap() {
        return msgExtendMap;
    }
    
    public int getReadState() {
        return readState;
    }
    
    public int getSendState() {
        return sendState;
    }
    
    /**
     * Returns time; see that field for when it is 0.
     */
    public long getSendTime() {
        return time;
    }
    
    public TextMessageBody getTextMessageBody() {
        return textMessageBody;
    }
    
    /**
     * Returns the stored map itself; editing it does not refresh toExtendStr.
     */
    public HashMap  getToExtendMap() {
        return toExtendMap;
    }
    
    public String  getToExtendStr() {
        return toExtendStr;
    }
    
    public String  getToHead() {
        return toHead;
    }
    
    public String  getToId() {
        return toId;
    }
    
    public String  getToName() {
        return toName;
    }
    
    public VideoMessageBody getVideoMessageBody() {
        return videoMessageBody;
    }
    
    public VoiceMessageBody getVoiceMessageBody() {
        return voiceMessageBody;
    }
    
    public int getVoiceReadState() {
        return voiceReadState;
    }

    /**
     * Hashes the tag alone so the result agrees with equals; tag "a1" gives 31 * 1 +
     * "a1".hashCode().
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + tag.hashCode();
        return result;
    }
    
    /**
     * The only way autoId changes.
     */
    public void setAutoID(int aInt) {
        autoId = aInt;
    }
    
    public void  setChatType(int aChatType) {
        chatType = aChatType;
    }
    
    public void  setFileMessageBody(FileMessageBody aFileMessageBody) {
        fileMessageBody = aFileMessageBody;
    }
    
    /**
     * Stores the given map itself and rebuilds fromExtendStr from it when it has entries; for
     * example, {"lv":"3"} sets the text to {"lv":"3"}. A null or empty map leaves the previous
     * text in place.
     */
    public void  setFromExtendMap(HashMap aHashMap) {
        fromExtendMap = aHashMap;
        if(fromExtendMap != null && !fromExtendMap.isEmpty())
        {
        	JSONObject jsonObject = new JSONObject(fromExtendMap);
        	fromExtendStr = jsonObject.toString();
        }
    }
    
    /**
     * Changes only the text; fromExtendMap keeps its entries.
     */
    public void  setFromExtendStr(String aString) {
        fromExtendStr = aString;
    }
    
    public void  setFromHead(String aString) {
        fromHead = aString;
    }
    
    public void  setFromId(String aString) {
        fromId = aString;
    }
    
    public void  setFromName(String aString) {
        fromName = aString;
    }
    
    public void  setImageMessageBody(ImageMessageBody aImageMessageBody) {
        imageMessageBody = aImageMessageBody;
    }
    
    
    public void  setLocationMessageBody(LocationMessageBody aLocationMessageBody) {
        locationMessageBody = aLocationMessageBody;
    }
    
    /**
     * Changes only the text; msgExtendMap keeps its entries.
     */
    public void  setMessageExtendStr(String aString) {
        messageExtendStr = aString;
    }
    
    public void  setMessageID(String aString) {
        id = aString;
    }
    
    public void  setMessageTag(String aTag) {
        tag = aTag;
    }
    
    
    /**
     * Changes only the code; bodies already set stay as they are.
     */
    public void  setMessageType(int aInt) {
        msgType = aInt;
    }
    
    /**
     * Follows the same rebuild rule as setFromExtendMap, writing messageExtendStr from a non-empty
     * map.
     */
    public void  setMsgExtendMap(HashMap aHashMap) {
        msgExtendMap = aHashMap;
        if(msgExtendMap != null && !msgExtendMap.isEmpty())
        {
        	JSONObject jsonObject = new JSONObject(msgExtendMap);
        	messageExtendStr = jsonObject.toString();
        }
    }
    
    
    public void  setReadState(int aInt) {
        readState = aInt;
    }
    
    public void  setSendState(int aInt) {
        sendState = aInt;
    }
    
    /**
     * Replaces time, including the clock value set by the no-argument constructor.
     */
    public void  setSendTime(long aTimestamp) {
        time = aTimestamp;
    }
    
    public void  setTextMessageBody(TextMessageBody aTextMessageBody) {
        textMessageBody = aTextMessageBody;
    }
    
    
    /**
     * Follows the same rebuild rule as setFromExtendMap, writing toExtendStr from a non-empty map.
     */
    public void  setToExtendMap(HashMap aHashMap) {
        toExtendMap = aHashMap;
        if(toExtendMap != null && !toExtendMap.isEmpty())
        {
        	JSONObject jsonObject = new JSONObject(toExtendMap);
        	toExtendStr = jsonObject.toString();
        }
    }
    
    /**
     * Changes only the text; toExtendMap keeps its entries.
     */
    public void  setToExtendStr(String aString) {
        toExtendStr = aString;
    }
    
    public void  setToHead(String aString) {
        toHead = aString;
    }
    
    public void  setToId(String aString) {
        toId = aString;
    }
    
    public void  setToName(String aString) {
        toName = aString;
    }
    
    public void  setVideoMessageBody(VideoMessageBody aVideoMessageBody) {
        videoMessageBody = aVideoMessageBody;
    }
    
    public void  setVoiceMessageBody(VoiceMessageBody aVoiceMessageBody) {
        voiceMessageBody = aVoiceMessageBody;
    }
    
    public void  setVoiceReadState(int aInt) {
        voiceReadState = aInt;
    }
    
	
}
