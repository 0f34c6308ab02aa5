-- The cache database (CacheDatabase) of a new install: every table and column the code reads or
-- writes, spelled as the code reads them (getColumnIndex is case-sensitive; table names as
-- DbUpdater's upgrade checks look them up in sqlite_master). Types follow DbUpdater's ALTERs.
-- CacheDatabase runs these statements, then sets UpdateTable.ver to the versionCode.

-- version of the schema (DbUpdater)
CREATE TABLE UpdateTable (ver INTEGER);

-- users, majors, topics, subjects (app)
CREATE TABLE USER (_id TEXT, UserName TEXT, UserPsw TEXT, LastLoginTime TEXT, CourseName TEXT, CourseID TEXT);
CREATE TABLE major (majorid TEXT, majorname TEXT, seqence INTEGER);
CREATE TABLE TOPIC (tid TEXT, tname TEXT, seqence INTEGER);
CREATE TABLE major_topic (topicid TEXT, majorid TEXT);
CREATE TABLE SUBJECT (_id INTEGER PRIMARY KEY AUTOINCREMENT, cid TEXT, name TEXT);
CREATE TABLE topic_subject (tid TEXT, subjectid TEXT, dispOrder NUMERIC);
CREATE TABLE course_user_course (uid TEXT, courseid TEXT, downloadOpen INTEGER, enddate TEXT, boardid TEXT);
CREATE TABLE course_user_cware (uid TEXT, courseid TEXT, cwId TEXT, studyTime INTEGER, mobileopen TEXT);

-- coursewares and their videos (app, course, download, player)
CREATE TABLE CWARE (_id TEXT, cid TEXT, CwareName TEXT, CwID TEXT, CwareUrl TEXT, UpdateTime TEXT, mobileopen TEXT);
CREATE TABLE cware_detail (CwID TEXT, CwYear TEXT, CwClassName TEXT, teacherName TEXT, boardid TEXT, siteCourseid TEXT, cwareImg TEXT, videoType TEXT);
CREATE TABLE class_sequence (classname TEXT, sequence INTEGER);
CREATE TABLE cware_innerlistvideo (_id TEXT, VideoName TEXT, InnerCwareID TEXT, length NUMERIC, audiourl TEXT, videourl TEXT, videoHDurl TEXT, UpdateTime TEXT, Type INTEGER, IsDownload INTEGER, partid TEXT, demotype TEXT, videoname_part TEXT);
CREATE TABLE video_part (CwareID TEXT, PartID TEXT, PartName TEXT);
CREATE TABLE history (_id TEXT, Uid TEXT, CwareID TEXT, HistoryTime TEXT, LastPlayPosition INTEGER, subjectid TEXT, synstatus NUMERIC DEFAULT 0);
CREATE TABLE cware_user_favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, vid TEXT, uid TEXT, cwareid TEXT);
CREATE TABLE cware_user_note (CwareID TEXT, VideoID TEXT, NodeID TEXT, UserID TEXT, title TEXT, content TEXT);

-- downloads (download); download_temp as in DownloadDbHelper, copied from here by DbUpdater
CREATE TABLE download (_id TEXT, CwareID TEXT, uid TEXT, Type INTEGER, Path TEXT, UpdateTime TEXT, isDownload INTEGER, downloadsize NUMERIC, size NUMERIC);
CREATE TABLE download_temp (_id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, downlength INTEGER);

-- system messages and course notices (push, course)
CREATE TABLE msg_push (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, message TEXT, updateTime TEXT);
CREATE TABLE msg_course (_id INTEGER PRIMARY KEY AUTOINCREMENT, courseID TEXT, cwareID TEXT, cwareTitle TEXT, content TEXT, createTime TEXT, status INTEGER);

-- exams (exam)
CREATE TABLE qz_center (centerID INTEGER, centerName TEXT, centerYear TEXT, centerType TEXT, openStatus INTEGER, createTime TEXT, courseId TEXT, userID TEXT, provideUser TEXT, sitecourseid NUMERIC);
CREATE TABLE QZ_PAPER (_id INTEGER PRIMARY KEY AUTOINCREMENT, paperID INTEGER, chapterID TEXT, sequence INTEGER, status INTEGER, paperName TEXT, paperYear TEXT, totalScore NUMERIC, createTime TEXT, centerID INTEGER, paperViewID INTEGER, paperViewName TEXT, paperOpenStatus INTEGER, quesNum INTEGER);
CREATE TABLE qz_paper_part (partID INTEGER, paperID INTEGER, partName TEXT, sequence INTEGER, createTime TEXT);
CREATE TABLE qz_paper_question (questionID INTEGER, paperID INTEGER, partID INTEGER, sequence INTEGER, score NUMERIC, createTime TEXT);
CREATE TABLE qz_question (_id INTEGER, status INTEGER, parentID INTEGER, quesTypeID INTEGER, quesViewType INTEGER, content TEXT, answer TEXT, analysis TEXT, score NUMERIC, createTime TEXT);
CREATE TABLE qz_question_option (_id INTEGER PRIMARY KEY AUTOINCREMENT, questionID INTEGER, quesOption TEXT, quesValue TEXT, sequence INTEGER, updateTime TEXT);
CREATE TABLE qz_member_paper_score (_id INTEGER PRIMARY KEY AUTOINCREMENT, paperviewID INTEGER, siteCourseID TEXT, paperScore NUMERIC, totalScore NUMERIC, spendTime INTEGER, userid TEXT, createTime TEXT, synstatus NUMERIC, paperscoreid NUMERIC);
CREATE TABLE qz_member_paper_question (paperScoreID INTEGER, questionID INTEGER, result INTEGER, userAnswer TEXT, userScore NUMERIC, createTime TEXT);
CREATE TABLE qz_member_done_question (paperViewID INTEGER, questionID INTEGER, userid TEXT, result INTEGER, updateTime TEXT);
CREATE TABLE qz_member_question_error (sitecourseid TEXT, chapterid TEXT, resolved INTEGER, paperviewId INTEGER, questionID INTEGER, userAnswer TEXT, userid TEXT, createTime TEXT);
CREATE TABLE QZ_MEMBER_FAV_QUES (_id INTEGER PRIMARY KEY AUTOINCREMENT, sitecourseid TEXT, chapterid TEXT, paperViewID NUMERIC, questionID INTEGER, userid TEXT, createTime TEXT, synstatus INTEGER);

-- questions to teachers (faq)
CREATE TABLE faq_question (_id INTEGER PRIMARY KEY AUTOINCREMENT, questionID INTEGER, questionTitle TEXT, createTime TEXT, questionContent TEXT, parentID TEXT, categoryID TEXT, userID TEXT, submitStatus INTEGER, majorID TEXT, courseID TEXT, questionImage TEXT, updateStatus INTEGER, teacherName TEXT, source VARCHAR(100));

-- the order of the class names (the rows of class_sequence_sql.txt, which ClassSequenceLoader loads
-- only on an upgrade; a new database is not upgraded)
insert into class_sequence(classname, sequence) values ('基础班', 1);
insert into class_sequence(classname, sequence) values ('精讲班', 2);
insert into class_sequence(classname, sequence) values ('强化班', 3);
insert into class_sequence(classname, sequence) values ('习题班', 4);
insert into class_sequence(classname, sequence) values ('冲刺班', 5);
insert into class_sequence(classname, sequence) values ('串讲班', 6);
insert into class_sequence(classname, sequence) values ('真题班', 7);
insert into class_sequence(classname, sequence) values ('模考班', 8);
