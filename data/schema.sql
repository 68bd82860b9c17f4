-- Tables that the program's SQL uses (PostgreSQL). Values are bound with setString, so the JDBC
-- URL in data/db.conf carries stringtype=unspecified for the numeric columns.
create table if not exists KLN_PD_KEYWORD_DIC_N (keyword varchar(128), df integer, weight real);
create table if not exists KLN_PD_KEYWORD_DIC (keyword varchar(128), df integer, weight real, useYN char(1) default 'Y');
create table if not exists KLN_PM_KEYWORD_DIC_STOPWORD (KEYWORD varchar(128), USEYN char(1) default 'Y');
create table if not exists disa_example (filename text, bodytext text);
create table if not exists emo_subject (word text, type text, tag text, synonym text);
